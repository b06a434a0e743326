/*
 * Shows a titleless dialog with four EditText fields and cancel and positive buttons. The caller
 * fills and reads the fields through one array and handles the positive tap through a listener it
 * sets. Cancel always dismisses the dialog, while positive dismisses it only when no listener is
 * set.
 */
package com.quadanix.health.chart.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import app.health.chart.module.R2;

public class RangeBpDialog extends Dialog {

    @BindView(R2.id.et_maxa)
    EditText etMaxa;
    @BindView(R2.id.et_mina)
    EditText etMina;
    @BindView(R2.id.et_maxb)
    EditText etMaxb;
    @BindView(R2.id.et_minb)
    EditText etMinb;

    View.OnClickListener clickListener;
    TextView[] textViews;

    public RangeBpDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chart_dialog_bp);
        // Binding must come after setContentView because the views are looked up in the dialog's
        // window; after this call the four fields are non-null.
        ButterKnife.bind(this);
        // The array order is etMaxa, etMaxb, etMina, etMinb, and this is the index order that
        // setTexts and getTextViews callers see.
        textViews = new TextView[]{etMaxa, etMaxb, etMina, etMinb};
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick({R2.id.cancel, R2.id.positive})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.positive) {
            if (clickListener != null) {
                // When a listener is set, the dialog stays open, so the listener has to dismiss
                // it.
                clickListener.onClick(view);
            }else {
                dismiss();
            }
        }
    }

    public TextView[] getTextViews() {
        return textViews;
    }

    /**
     * Fields are filled from index 0. A shorter array leaves the later fields untouched, and more
     * than four entries throws ArrayIndexOutOfBoundsException.
     */
    public void setTexts(String[] texts) {
        for (int i = 0; i < texts.length; i++) {
            textViews[i].setText(texts[i]);
        }
    }
}
