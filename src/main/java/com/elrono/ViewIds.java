package com.elrono;

import com.quadanix.mobileapp.R;

/**
 * The app's resource ids under the names the views read them by.
 */
public final class ViewIds {

    public static final class IdRes {
        public static final int view_container = R.id.view_container;
        public static final int ll_hint = R.id.ll_hint;
        public static final int hint_text = R.id.hint_text;
    }

    public static final class Styleables {
        public static final int[] NavigationScrollView = R.styleable.NavigationScrollView;
        public static final int[] ProgressView = R.styleable.ProgressView;
    }
}
