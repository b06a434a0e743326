// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// CountdownDialog: shows count, count - 1, ... 1, one a tick, then calls its finish listener.
package com.calnenex.osdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class CountdownDialog extends Dialog {
    public interface OnFinishListener {
        void onFinish();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final int count;
    private final long intervalMs;
    private final TextView text;
    private int left;
    private OnFinishListener listener;

    public CountdownDialog(Activity activity, int count, long intervalMs) {
        super(activity);
        this.count = count;
        this.intervalMs = intervalMs;
        text = new TextView(activity);
        text.setTextSize(64);
        text.setGravity(Gravity.CENTER);
        text.setPadding(80, 40, 80, 40);
        setContentView(text);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        main.removeCallbacks(tick);
        left = count;
        text.setText(String.valueOf(left));
        main.postDelayed(tick, intervalMs);
    }

    @Override
    public void dismiss() {
        main.removeCallbacks(tick);
        super.dismiss();
    }

    private void tick() {
        if (--left > 0) {
            text.setText(String.valueOf(left));
            main.postDelayed(tick, intervalMs);
        } else if (listener != null) listener.onFinish();
    }
}
