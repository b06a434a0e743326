/*
 * Binds CityChooseActivity's listView field to the view with id listview, either in the activity's
 * decor view or in a given root, and clears it again in unbind. findRequiredViewAsType fails when
 * the view is missing or is of another type. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.elrono.activity.address;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

/**
 * Provides unbinding capabilities for <code>CityChooseActivity</code>.
 */
public class CityChooseActivity_ViewBinding implements Unbinder {
    private CityChooseActivity target;

    @UiThread
    public CityChooseActivity_ViewBinding(CityChooseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityChooseActivity_ViewBinding(CityChooseActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityChooseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
