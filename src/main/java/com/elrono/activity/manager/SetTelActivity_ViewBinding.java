/*
 * Connects SetTelActivity's number and name fields to their layout views and clears them on
 * unbind.
 */
package com.elrono.activity.manager;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class SetTelActivity_ViewBinding implements Unbinder {
    private SetTelActivity target;

    @UiThread
    public SetTelActivity_ViewBinding(SetTelActivity mActivity) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(mActivity, mActivity.getWindow().getDecorView());
    }

    @UiThread
    public SetTelActivity_ViewBinding(SetTelActivity target, View source) {
        this.target = target;

        // Both ids must exist in the layout as EditText views, or the lookup fails with an error
        // naming the field.
        target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetTelActivity target = this.target;
        // target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTel = null;
        target.etName = null;
    }
}
