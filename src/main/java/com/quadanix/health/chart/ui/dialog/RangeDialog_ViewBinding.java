/*
 * Wires RangeDialog to its layout. The constructor looks up the two EditTexts, the two row
 * containers and both buttons, and sends both button clicks to the dialog's onClick. unbind clears
 * the fields and the listeners. The target and the two buttons are held only between those two
 * calls.
 */
package com.quadanix.health.chart.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class RangeDialog_ViewBinding implements Unbinder {
    private RangeDialog target;

    private View cancelButton;
    private View positiveButton;

    @UiThread
    public RangeDialog_ViewBinding(RangeDialog target) {
        // Uses the dialog's decor view as the search root, which requires setContentView to have
        // already run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RangeDialog_ViewBinding(final RangeDialog target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws with the quoted description. As a result, a
        // binding that succeeds never leaves the dialog with a null field.
        target.etMax = Utils.findRequiredViewAsType(source, R.id.et_max, "field 'etMax'", EditText.class);
        target.etMin = Utils.findRequiredViewAsType(source, R.id.et_min, "field 'etMin'", EditText.class);
        // The row containers are bound as plain Views because the dialog only changes their
        // visibility.
        target.maxLayout = Utils.findRequiredView(source, R.id._max, "field 'maxLayout'");
        target.minLayout = Utils.findRequiredView(source, R.id._min, "field 'minLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelButton = view;
        // Rapid repeat taps are filtered, so one burst of taps reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.positive, "method 'onClick'");
        positiveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RangeDialog target = this.target;
        // Unbinding twice throws, since target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMax = null;
        target.etMin = null;
        target.maxLayout = null;
        target.minLayout = null;

        // Clearing the listeners releases the buttons' references to the dialog.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        positiveButton.setOnClickListener(null);
        positiveButton = null;
    }
}
