/*
 * Binds UserCenterFragment's view fields to the layout and gives each of the nine clickable views
 * a debouncing listener. Every listener forwards to the fragment's single onClick, which switches
 * on the view id. Each clickable view is kept in its own field so that unbind can detach its
 * listener and release every reference. findRequiredView throws if any id is missing from the
 * layout.
 */
package com.elrono.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
    private UserCenterFragment target;

    /**
     * These nine fields exist only so that unbind can remove each click listener.
     */
    private View viewTvDeposit;
    private View viewTvHealth;
    private View viewLlQuadanix;
    private View viewHead;
    private View viewContactBook;
    private View viewLogout;
    private View viewPupillus;
    private View viewLlUpdate;
    private View viewUserManual;

    @UiThread
    public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
        this.target = target;

        // Reused for each clickable view in turn before being stored in that view's own field.
        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.name, "field 'name'", TextView.class);
        target.age = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.age, "field 'age'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.quadanix = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.quadanix, "field 'quadanix'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llPay = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.ll_pay, "field 'llPay'");
        // The "method 'onClick'" text names the binding in the exception message if the view is
        // missing.
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.head, "method 'onClick'");
        viewHead = view;
        // After one click, DebouncingOnClickListener ignores further clicks until it re-enables
        // itself on the main thread, so a fast double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.contact_book, "method 'onClick'");
        viewContactBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.ll_update, "method 'onClick'");
        viewLlUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.userManual, "method 'onClick'");
        viewUserManual = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.logout, "method 'onClick'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.pupillus, "method 'onClick'");
        viewPupillus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.tv_deposit, "method 'onClick'");
        viewTvDeposit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.ll_quadanix, "method 'onClick'");
        viewLlQuadanix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.tv_health, "method 'onClick'");
        viewTvHealth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterFragment target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.age = null;
        target.title = null;
        target.quadanix = null;
        target.toolbar = null;
        target.llPay = null;

        // Each listener is removed before its field is cleared; otherwise the view would keep a
        // listener that still calls the fragment.
        viewHead.setOnClickListener(null);
        viewHead = null;
        viewContactBook.setOnClickListener(null);
        viewContactBook = null;
        viewLlUpdate.setOnClickListener(null);
        viewLlUpdate = null;
        viewUserManual.setOnClickListener(null);
        viewUserManual = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewPupillus.setOnClickListener(null);
        viewPupillus = null;
        viewTvDeposit.setOnClickListener(null);
        viewTvDeposit = null;
        viewLlQuadanix.setOnClickListener(null);
        viewLlQuadanix = null;
        viewTvHealth.setOnClickListener(null);
        viewTvHealth = null;
    }
}
