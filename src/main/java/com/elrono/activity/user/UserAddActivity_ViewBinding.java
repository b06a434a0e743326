/*
 * Binds UserAddActivity's fields and click handlers to layout views by id, and removes them again
 * on unbind. It keeps a reference to each clicked view so that unbind can detach its listener.
 * Each handler is a DebouncingOnClickListener, which ignores a second click that arrives before
 * the first has been handled.
 */
package com.elrono.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class UserAddActivity_ViewBinding implements Unbinder {
    private UserAddActivity target;

    private View viewContacts;

    private View viewQrcode;

    private View viewScan;

    private View viewSearch;

    @UiThread
    public UserAddActivity_ViewBinding(UserAddActivity target) {
        // The decor view is the root in which all ids below are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAddActivity_ViewBinding(final UserAddActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout.
        target.view = Utils.findRequiredView(source, R.id.ll_view, "field 'view'");
        view = Utils.findRequiredView(source, R.id.search, "field 'tvSearch' and method 'search'");
        // The same view serves as the tvSearch field and as the trigger for search(), so one
        // lookup covers both.
        target.tvSearch = Utils.castView(view, R.id.search, "field 'tvSearch'", TextView.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        view = Utils.findRequiredView(source, R.id.qrcode, "field 'tvQrcode' and method 'myQrCode'");
        target.tvQrcode = Utils.castView(view, R.id.qrcode, "field 'tvQrcode'", TextView.class);
        viewQrcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myQrCode();
            }
        });
        // The scan and contacts views get click handlers only and no field.
        view = Utils.findRequiredView(source, R.id.scan, "method 'scan'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scan();
            }
        });
        view = Utils.findRequiredView(source, R.id.contacts, "method 'onClick'");
        viewContacts = view;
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
        UserAddActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.tvSearch = null;
        target.tvQrcode = null;

        // Listeners are detached so the views no longer call into the activity after unbind.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewQrcode.setOnClickListener(null);
        viewQrcode = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewContacts.setOnClickListener(null);
        viewContacts = null;
    }
}
