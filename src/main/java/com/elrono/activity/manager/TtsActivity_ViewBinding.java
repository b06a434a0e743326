/*
 * Connects TtsActivity's text field to its layout view and sends the speak and save buttons to
 * onViewClicked through debouncing click listeners, which unbind removes again.
 */
package com.elrono.activity.manager;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class TtsActivity_ViewBinding implements Unbinder {
    private TtsActivity target;

    private View speakView;
    private View saveView;

    @UiThread
    public TtsActivity_ViewBinding(TtsActivity mActivity) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(mActivity, mActivity.getWindow().getDecorView());
    }

    @UiThread
    public TtsActivity_ViewBinding(TtsActivity target, View source) {
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", EditText.class);

        // onViewClicked tells the two buttons apart by view id, so tv_speak and tv_save must match
        // the ids it switches on.
        speakView = Utils.findRequiredView(source, R.id.tv_speak, "method 'onViewClicked'");
        speakView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        saveView = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TtsActivity target = this.target;
        // target is cleared before the fields, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;

        // Removing the listeners releases the anonymous classes, which hold a reference to the
        // activity.
        speakView.setOnClickListener(null);
        speakView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
