/*
 * Binds BaseRecycleActivity's recyclerview and swipeRefresh fields by id through ButterKnife,
 * failing when a view is missing or of the wrong type, and clears them again in unbind.
 */
package com.elrono.activity.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class BaseRecycleActivity_ViewBinding implements Unbinder {
    private BaseRecycleActivity target;

    @UiThread
    public BaseRecycleActivity_ViewBinding(BaseRecycleActivity target) {
        // Without a source view, lookups run against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseRecycleActivity_ViewBinding(BaseRecycleActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.srefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRecycleActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.swipeRefresh = null;
    }
}
