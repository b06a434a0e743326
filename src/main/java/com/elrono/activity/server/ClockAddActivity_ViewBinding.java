/*
 * Connects ClockAddActivity to its layout: the constructor looks up the four description text
 * views and the play view and stores them in the activity's fields. It also sets click listeners
 * that send the play view to playMedia and the name, time, repeat and voice rows to onClick, which
 * switches on the view id. unbind undoes this once, clearing the fields and listeners, and a
 * second call throws.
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

public class ClockAddActivity_ViewBinding implements Unbinder {
    private ClockAddActivity target;
    private View playView;
    private View nameView;
    private View timeView;
    private View repeatView;
    private View voiceView;

    @UiThread
    public ClockAddActivity_ViewBinding(ClockAddActivity target) {
        // Without a given root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClockAddActivity_ViewBinding(final ClockAddActivity target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing from the layout; the string names the field or
        // method for that message.
        target.nameDesc = Utils.findRequiredViewAsType(source, R.id.name_desc, "field 'nameDesc'", TextView.class);
        target.timeDesc = Utils.findRequiredViewAsType(source, R.id.time_desc, "field 'timeDesc'", TextView.class);
        target.repeatDesc = Utils.findRequiredViewAsType(source, R.id.repeat_desc, "field 'repeatDesc'", TextView.class);
        target.voiceDesc = Utils.findRequiredViewAsType(source, R.id.voice_desc, "field 'voiceDesc'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.play, "field 'mediaPlayLayout' and method 'playMedia'");
        target.mediaPlayLayout = view;
        playView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap does
        // not start playMedia twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playMedia();
            }
        });

        // All four rows share one handler; onClick tells them apart by view id.
        nameView = Utils.findRequiredView(source, R.id.name, "method 'onClick'");
        nameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        timeView = Utils.findRequiredView(source, R.id.time, "method 'onClick'");
        timeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        repeatView = Utils.findRequiredView(source, R.id.repeat, "method 'onClick'");
        repeatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        voiceView = Utils.findRequiredView(source, R.id.voice, "method 'onClick'");
        voiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClockAddActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameDesc = null;
        target.timeDesc = null;
        target.repeatDesc = null;
        target.voiceDesc = null;
        target.mediaPlayLayout = null;

        // Listeners are removed so the views no longer reference the activity.
        playView.setOnClickListener(null);
        playView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        repeatView.setOnClickListener(null);
        repeatView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
    }
}
