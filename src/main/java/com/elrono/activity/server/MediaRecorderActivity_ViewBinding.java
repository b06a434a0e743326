/*
 * Wires the media recorder screen's views into its activity and routes their clicks to it, using
 * ButterKnife's runtime helpers. The constructor looks up the time, record, delete, status and
 * play text views and stores them in the activity's fields. It gives the record, delete, play and
 * complete views debouncing click listeners that all forward to the same activity onClick method.
 * unbind undoes this: it clears the activity's view fields, detaches the listeners and can be
 * called only once.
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

public class MediaRecorderActivity_ViewBinding implements Unbinder {

    /**
     * Target activity; set to null by unbind, which is how a second unbind call is detected.
     */
    private MediaRecorderActivity activity;
    /**
     * The four clickable views are kept so that unbind can detach their listeners later.
     */
    private View recordButton;
    private View deleteButton;
    private View playButton;
    private View completeButton;


    @UiThread
    public MediaRecorderActivity_ViewBinding(MediaRecorderActivity activity) {
        // With no explicit root, views are searched from the window's decor view, so the
        // activity's content must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MediaRecorderActivity_ViewBinding(final MediaRecorderActivity activity, View source) {
        this.activity = activity;

        // The required-view helpers fail with an error naming the description string if the id is
        // absent or has the wrong type.
        activity.tv_time = Utils.findRequiredViewAsType(source, R.id.time, "field 'tv_time'", TextView.class);
        View record = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.record,
                "field 'tv_record' and method 'onClick'");
        activity.tv_record = Utils.castView(record, com.quadanix.mobileapp.R.id.record, "field 'tv_record'",
                TextView.class);
        recordButton = record;
        // All four listeners call the same activity onClick, which must tell the buttons apart by
        // the clicked view's id.
        record.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });

        View delete = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.delete,
                "field 'tv_delete' and method 'onClick'");
        activity.tv_delete = Utils.castView(delete, com.quadanix.mobileapp.R.id.delete, "field 'tv_delete'",
                TextView.class);
        deleteButton = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });

        activity.tv_status = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.status,
                "field 'tv_status'", TextView.class);
        View play = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.tv_play,
                "field 'tv_play' and method 'onClick'");
        activity.tv_play = Utils.castView(play, com.quadanix.mobileapp.R.id.tv_play, "field 'tv_play'",
                TextView.class);
        playButton = play;
        play.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });

        // The complete view only gets a click handler; it has no matching activity field.
        View confirm = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.complete, "method 'onClick'");
        completeButton = confirm;
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaRecorderActivity target = activity;
        // A second unbind call throws instead of clearing things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        activity = null;

        target.tv_time = null;
        target.tv_record = null;
        target.tv_delete = null;
        target.tv_status = null;
        target.tv_play = null;

        // Removing the listeners drops the anonymous classes' references to the activity, not just
        // this binding's references.
        recordButton.setOnClickListener(null);
        recordButton = null;
        deleteButton.setOnClickListener(null);
        deleteButton = null;
        playButton.setOnClickListener(null);
        playButton = null;
        completeButton.setOnClickListener(null);
        completeButton = null;
    }
}
