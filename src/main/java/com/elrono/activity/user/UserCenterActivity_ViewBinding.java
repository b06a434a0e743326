/*
 * Binds UserCenterActivity's views to the activity's fields and routes their clicks to its
 * methods. The constructor looks up each required view under a root view, assigns the annotated
 * fields, and attaches click listeners that forward to onClick, or to logout for the logout
 * button. Each clickable view is kept in its own field so unbind can detach its listener later.
 * unbind nulls the activity's fields and these references, and may be called only once.
 */
package com.elrono.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null here means the bindings were already cleared.
     */
    private UserCenterActivity target;

    private View headView;

    private View infoView;

    private View contactBookView;

    private View updateView;

    private View userManualView;

    private View logoutView;

    @UiThread
    public UserCenterActivity_ViewBinding(UserCenterActivity target) {
        // With no root given, lookups start from the window's decor view, covering the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails if the id is absent from the layout or the view is not of the
        // given class.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
        target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", TextView.class);
        // The view is kept so unbind can remove the listener attached next.
        view = Utils.findRequiredView(source, R.id.head, "method 'onClick'");
        headView = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info, "method 'onClick'");
        infoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_book, "method 'onClick'");
        contactBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Forwarded to onClick like the other rows, so any handling depends on that method's
        // switch.
        view = Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'");
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.userManual, "method 'onClick'");
        userManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Unlike the other buttons, this one calls logout rather than onClick.
        view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.age = null;
        target.setting = null;

        // Listeners are detached because each anonymous listener holds the activity; dropping only
        // the field would leave the view referencing it.
        headView.setOnClickListener(null);
        headView = null;
        infoView.setOnClickListener(null);
        infoView = null;
        contactBookView.setOnClickListener(null);
        contactBookView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        userManualView.setOnClickListener(null);
        userManualView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
