/*
 * Connects HolidayAddActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each required view by id, assigns the three TextViews and the play view,
 * and installs debouncing click listeners that call playMedia or onClick. It keeps references to
 * the clicked views so unbind can detach their listeners and clear the activity's view fields.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.elrono.activity.server;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class HolidayAddActivity_ViewBinding implements Unbinder {
    private HolidayAddActivity target;

    private View view2131362338;
    private View view2131362276;
    private View view2131362724;
    private View view2131362915;

    @UiThread
    public HolidayAddActivity_ViewBinding(HolidayAddActivity target) {
        // Binding against the decor view searches the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HolidayAddActivity_ViewBinding(final HolidayAddActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type fails the lookup, and the error uses the given
        // description.
        target.nameDesc = Utils.findRequiredViewAsType(source, R.id.name_desc, "field 'nameDesc'", TextView.class);
        target.timeDesc = Utils.findRequiredViewAsType(source, R.id.time_desc, "field 'timeDesc'", TextView.class);
        target.voiceDesc = Utils.findRequiredViewAsType(source, R.id.voice_desc, "field 'voiceDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play, "field 'mediaPlayLayout' and method 'playMedia'");
        target.mediaPlayLayout = view;
        // Kept only so unbind can remove this listener.
        view2131362338 = view;
        // Debouncing listeners drop rapid repeat clicks, so one tap does not run the handler
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playMedia();
            }
        });
        view = Utils.findRequiredView(source, R.id.name, "method 'onClick'");
        view2131362276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onClick can switch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.time, "method 'onClick'");
        view2131362724 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice, "method 'onClick'");
        view2131362915 = view;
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
        HolidayAddActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind hit the exception above.
        this.target = null;

        target.nameDesc = null;
        target.timeDesc = null;
        target.voiceDesc = null;
        target.mediaPlayLayout = null;

        // Removing the listeners means these views no longer reference the activity through them.
        view2131362338.setOnClickListener(null);
        view2131362338 = null;
        view2131362276.setOnClickListener(null);
        view2131362276 = null;
        view2131362724.setOnClickListener(null);
        view2131362724 = null;
        view2131362915.setOnClickListener(null);
        view2131362915 = null;
    }
}
