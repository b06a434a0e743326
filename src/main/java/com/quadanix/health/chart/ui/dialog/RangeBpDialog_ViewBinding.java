/*
 * Connects RangeBpDialog's fields and buttons to the views in its layout. The constructor looks up
 * the four EditTexts and both buttons in a source view and routes both clicks to the dialog's
 * onClick. unbind undoes all of this exactly once. The dialog and the two button views are held
 * only between those two calls.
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

public class RangeBpDialog_ViewBinding implements Unbinder {
    private RangeBpDialog target;

    private View cancelButton;
    private View positiveButton;

    @UiThread
    public RangeBpDialog_ViewBinding(RangeBpDialog target) {
        // The single-argument form searches the dialog's whole decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RangeBpDialog_ViewBinding(final RangeBpDialog target, View source) {
        this.target = target;

        // Each required lookup throws, using the quoted field description, if the id is missing or
        // the view has another type. A layout change therefore fails here instead of leaving null
        // fields behind.
        target.etMaxa = Utils.findRequiredViewAsType(source, R.id.et_maxa, "field 'etMaxa'", EditText.class);
        target.etMina = Utils.findRequiredViewAsType(source, R.id.et_mina, "field 'etMina'", EditText.class);
        target.etMaxb = Utils.findRequiredViewAsType(source, R.id.et_maxb, "field 'etMaxb'", EditText.class);
        target.etMinb = Utils.findRequiredViewAsType(source, R.id.et_minb, "field 'etMinb'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelButton = view;
        // The debouncing wrapper drops repeat taps that arrive before it re-enables, so a quick
        // double tap calls onClick once.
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
        RangeBpDialog target = this.target;
        // A second unbind throws, because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMaxa = null;
        target.etMina = null;
        target.etMaxb = null;
        target.etMinb = null;

        // Removing the listeners drops the buttons' references back to the dialog.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        positiveButton.setOnClickListener(null);
        positiveButton = null;
    }
}
