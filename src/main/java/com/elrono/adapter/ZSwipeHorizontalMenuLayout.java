/*
 * Swipe menu layout with the three standard view constructors; it makes onFinishInflate public so
 * BaseSwipeMenuAdapter can call it after building the content and menu views in code.
 */
package com.elrono.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class ZSwipeHorizontalMenuLayout extends SwipeHorizontalMenuLayout {
    public ZSwipeHorizontalMenuLayout(Context context) {
        super(context);
    }

    public ZSwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isMenuOpen() {
        return super.isMenuOpen();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
