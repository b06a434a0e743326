/*
 * Connects the layout's views to HealthDetailActivity's fields and handlers, and undoes that in
 * unbind. The constructor looks up each required view in source and casts it where the field is
 * typed. It keeps its own reference to every view that gets a listener, so unbind can remove that
 * listener. The switch forwards its checked state to onCheckChange, and five clickable views
 * forward to onClick through DebouncingOnClickListener. unbind can run once; a second call throws.
 */
package com.quadanix.health.chart.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import health.chart.module.core.R;

public class HealthDetailActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already released.
     */
    private HealthDetailActivity target;

    /**
     * Held only so unbind can detach the listeners set on these views.
     */
    private View settingShowView;
    private View showDataView;
    private View settingRangeView;
    private View unitView;
    private View alarmView;
    private View clearView;

    @UiThread
    public HealthDetailActivity_ViewBinding(HealthDetailActivity target) {
        // Uses the window's decor view as the root in which all ids are searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthDetailActivity_ViewBinding(final HealthDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field or method in that error.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.item_segment, "field 'radioGroup'", RadioGroup.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_container, "field 'chartContainer'", FrameLayout.class);
        // The switch is looked up once and used both as the field and as the source of the
        // checked-change listener.
        View view = Utils.findRequiredView(source, R.id.setting_show, "field 'settingShow' and method 'onCheckChange'");
        target.settingShow = Utils.castView(view, R.id.setting_show, "field 'settingShow'", SwitchCompat.class);
        settingShowView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckChange(p1);
            }
        });
        target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
        target.settingRange = Utils.findRequiredViewAsType(source, R.id.setting_range, "field 'settingRange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.show_data, "method 'onClick'");
        showDataView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which
        // passes the clicked view so onClick can dispatch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id._setting_range, "method 'onClick'");
        settingRangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id._unit, "method 'onClick'");
        unitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alarm, "method 'onClick'");
        alarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthDetailActivity target = this.target;
        // A second call finds target already nulled by the first and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it stops holding the views, then detaches each
        // listener and drops the view references.
        target.radioGroup = null;
        target.title = null;
        target.chartContainer = null;
        target.settingShow = null;
        target.unit = null;
        target.settingRange = null;
        ((CompoundButton) settingShowView).setOnCheckedChangeListener(null);
        settingShowView = null;
        showDataView.setOnClickListener(null);
        showDataView = null;
        settingRangeView.setOnClickListener(null);
        settingRangeView = null;
        unitView.setOnClickListener(null);
        unitView = null;
        alarmView.setOnClickListener(null);
        alarmView = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
