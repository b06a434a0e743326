/*
 * Binds the SOS settings screen's description text and play row into the activity and routes
 * clicks on the play and setting views to its play and onClick methods. Both listeners debounce
 * rapid clicks. unbind clears the fields and listeners and throws if called a second time.
 */
package com.elrono.activity.server;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class SOSSettingActivity_ViewBinding implements Unbinder {
    private SOSSettingActivity activity;
    private View playView;
    private View settingView;

    @UiThread
    public SOSSettingActivity_ViewBinding(SOSSettingActivity activity) {
        // Views are searched from the decor view, so the activity's layout must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SOSSettingActivity_ViewBinding(final SOSSettingActivity activity, View source) {
        this.activity = activity;

        activity.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        // The play row is both a required field and a click target, so it is looked up once and
        // then cast.
        View play = Utils.findRequiredView(source, R.id.play, "field 'll_play' and method 'play'");
        activity.ll_play = Utils.castView(play, R.id.play, "field 'll_play'", LinearLayout.class);
        this.playView = play;
        play.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.play();
            }
        });

        // The setting view has no field; it is kept only so unbind can detach its listener.
        View setting = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
        this.settingView = setting;
        setting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SOSSettingActivity target = activity;
        // A null target means unbind already ran; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        activity = null;

        target.desc = null;
        target.ll_play = null;

        playView.setOnClickListener(null);
        playView = null;

        settingView.setOnClickListener(null);
        settingView = null;

    }
}
