/*
 * Binds the WebView field of ManualContentActivity to its layout view by id and clears it again on
 * unbind.
 */
package com.elrono.activity.user;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class ManualContentActivity_ViewBinding implements Unbinder {
    private ManualContentActivity target;

    @UiThread
    public ManualContentActivity_ViewBinding(ManualContentActivity target) {
        // Uses the window's decor view as the root in which R.id.webview is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManualContentActivity_ViewBinding(ManualContentActivity target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ManualContentActivity target = this.target;
        // A second unbind call is an error, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
    }
}
