/*
 * Connects TimeSelectActivity's two time labels and two switches to their layout views, and sends
 * clicks on the start and end rows to onViewClicked. unbind clears the fields and the listeners.
 */
package com.elrono.activity.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class TimeSelectActivity_ViewBinding implements Unbinder {
    private TimeSelectActivity target;

    private View startLayout;
    private View endLayout;

    @UiThread
    public TimeSelectActivity_ViewBinding(TimeSelectActivity mActivity) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(mActivity, mActivity.getWindow().getDecorView());
    }

    @UiThread
    public TimeSelectActivity_ViewBinding(TimeSelectActivity target, View source) {
        this.target = target;

        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
        target.scSwitch = Utils.findRequiredViewAsType(source, R.id.sc_switch, "field 'scSwitch'", SwitchCompat.class);
        target.scTts = Utils.findRequiredViewAsType(source, R.id.sc_tts, "field 'scTts'", SwitchCompat.class);

        // Both rows use one handler through separate debouncing listeners; the ids must stay
        // ll_start and ll_end because onViewClicked switches on them.
        startLayout = Utils.findRequiredView(source, R.id.ll_start, "method 'onViewClicked'");
        startLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        endLayout = Utils.findRequiredView(source, R.id.ll_end, "method 'onViewClicked'");
        endLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TimeSelectActivity target = this.target;
        // target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStart = null;
        target.tvEnd = null;
        target.scSwitch = null;
        target.scTts = null;

        // Removing the listeners drops their captured reference to the activity.
        startLayout.setOnClickListener(null);
        startLayout = null;
        endLayout.setOnClickListener(null);
        endLayout = null;
    }
}
