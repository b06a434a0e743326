/*
 * Shows a titleless dialog with max and min text fields, prefilled from the constructor. Each row
 * can be hidden, and each field's input type can be set. Taps go to DialogInterface listeners
 * supplied by the caller, who then reads the edited text through getMaxText and getMinText. Each
 * button dismisses the dialog only when no listener is set for it.
 */
package com.quadanix.health.chart.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import app.health.chart.module.R2;

public class RangeDialog extends Dialog {

    @BindView(R2.id.et_max)
    EditText etMax;
    @BindView(R2.id.et_min)
    EditText etMin;
    @BindView(R2.id._max)
    View maxLayout;
    @BindView(R2.id._min)
    View minLayout;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;


    public RangeDialog(Context context, String maxValue,String minValue) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chart_dialog_range);
        ButterKnife.bind(this);
        etMax.setText(maxValue);
        etMin.setText(minValue);
        // Places the cursor after the prefilled text, so typing appends to it; for example, with
        // "120" the cursor sits at position 3.
        etMax.setSelection(etMax.length());
        etMin.setSelection(etMin.length());
    }

    /**
     * Applies one input type, such as a number type from InputType, to both fields.
     */
    public void setInputType(int type){
        setMaxInputType(type);
        setMinInputType(type);
    }

    public void setMaxInputType(int type){
        etMax.setInputType(type);
    }

    public void setMinInputType(int type){
        etMin.setInputType(type);
    }

    @OnClick({R2.id.cancel, R2.id.positive})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.cancel) {
            if (negativeListener != null) {
                // The listener receives 1 as its which argument for cancel and 0 for positive, and
                // it must dismiss the dialog itself.
                negativeListener.onClick(this,1);
            }else {
                dismiss();
            }
        } else if (id == R.id.positive) {
            if (positiveListener != null) {
                positiveListener.onClick(this,0);
            }else {
                dismiss();
            }
        }
    }
    public void setMinVisible(boolean visible){
        // GONE also frees the row's space. A hidden field still keeps its text, which getMinText
        // or getMaxText return unchanged.
        minLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    public void setMaxVisible(boolean visible){
        maxLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public String getMinText(){
        return etMin.getText().toString();
    }

    public String getMaxText(){
        return etMax.getText().toString();
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }
}
