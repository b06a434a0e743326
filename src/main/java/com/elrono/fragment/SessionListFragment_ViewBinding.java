/*
 * Binds SessionListFragment's title and toolbar fields to views in the inflated layout and clears
 * them again in unbind. findRequiredViewAsType throws if either id is missing or has the wrong
 * view type.
 */
package com.elrono.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class SessionListFragment_ViewBinding implements Unbinder {
    private SessionListFragment target;

    @UiThread
    public SessionListFragment_ViewBinding(SessionListFragment target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SessionListFragment target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.toolbar = null;
    }
}
