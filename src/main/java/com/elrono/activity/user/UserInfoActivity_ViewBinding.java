/*
 * Binds UserInfoActivity's views to its fields and routes clicks to its methods. The constructor
 * looks up each required view under a root view and assigns the annotated fields. The password and
 * guardian-channel rows are both fields and click targets, so each is assigned to the activity and
 * kept here. Row clicks forward to onClick, and the header forwards to pickPhoto, through
 * debouncing listeners. unbind nulls every bound field, detaches each listener and drops the kept
 * views, and throws if called again.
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

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null here means the bindings were already cleared.
     */
    private UserInfoActivity target;

    private View passwordLayoutView;

    private View guardianChannelLayoutView;

    private View nameView;

    private View sexView;

    private View birthView;

    private View quadanixView;

    private View headView;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // With no root given, lookups start from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails if the id is absent or the view is not of the given class.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
        target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextView.class);
        target.quadanix = Utils.findRequiredViewAsType(source, R.id.quadanix, "field 'quadanix'", TextView.class);
        // This view is both the activity's passwordLayout field, hidden in register mode, and a
        // click target forwarding to onClick.
        view = Utils.findRequiredView(source, R.id._password, "field 'passwordLayout' and method 'onClick'");
        target.passwordLayout = view;
        // Kept separately so unbind can still detach the listener after clearing the activity's
        // field.
        passwordLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same double role as the password row: the layout field and an onClick target.
        view = Utils.findRequiredView(source, R.id._guardian_channel, "field 'guardianChannelLayout' and method 'onClick'");
        target.guardianChannelLayout = view;
        guardianChannelLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each lookup stands alone, so binding this text field after its row's layout does not
        // change the result.
        target.guardianChannel = Utils.findRequiredViewAsType(source, R.id.guardian_channel, "field 'guardianChannel'", TextView.class);
        view = Utils.findRequiredView(source, R.id._name, "method 'onClick'");
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id._sex, "method 'onClick'");
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id._birth, "method 'onClick'");
        birthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id._quadanix, "method 'onClick'");
        quadanixView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The header goes to pickPhoto, which opens the camera chooser, not to onClick.
        view = Utils.findRequiredView(source, R.id.head, "method 'pickPhoto'");
        headView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickPhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.sex = null;
        target.birth = null;
        target.password = null;
        target.quadanix = null;
        // Clearing the layout fields removes the activity's references, but the listeners on those
        // views are detached separately below.
        target.passwordLayout = null;
        target.guardianChannelLayout = null;
        target.guardianChannel = null;

        // Each anonymous listener holds the activity, so it is removed before the view reference
        // is dropped.
        passwordLayoutView.setOnClickListener(null);
        passwordLayoutView = null;
        guardianChannelLayoutView.setOnClickListener(null);
        guardianChannelLayoutView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        birthView.setOnClickListener(null);
        birthView = null;
        quadanixView.setOnClickListener(null);
        quadanixView = null;
        headView.setOnClickListener(null);
        headView = null;
    }
}
