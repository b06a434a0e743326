/*
 * Binds UserAddDetailActivity's five display views and its submit button by id. It routes submit
 * clicks to onClick and keeps the submit view so that unbind can remove the listener. Each view
 * must exist in the layout, otherwise the lookup fails with the given description.
 */
package com.elrono.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class UserAddDetailActivity_ViewBinding implements Unbinder {
    private UserAddDetailActivity target;

    private View viewSubmit;

    @UiThread
    public UserAddDetailActivity_ViewBinding(UserAddDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAddDetailActivity_ViewBinding(final UserAddDetailActivity target, View source) {
        this.target = target;

        View view;
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
        target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
        target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
        // One lookup gives both the submit field and the click trigger; the debouncing listener
        // ignores a repeated tap that arrives before the first is handled.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UserAddDetailActivity target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.name = null;
        target.tel = null;
        target.name1 = null;
        target.birth = null;
        target.submit = null;

        // Detaching the listener stops later clicks from reaching the released activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
