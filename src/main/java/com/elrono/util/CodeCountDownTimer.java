/*
 * Runs a sixty-second countdown on a TextView. It disables the view and shows the remaining
 * seconds each second, then re-enables it and restores the text captured at construction when the
 * count ends or reset is called.
 */
package com.elrono.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.quadanix.mobileapp.R;

public class CodeCountDownTimer extends CountDownTimer {

    private static final long TOTAL_MILLIS = 60000;


    private static final long INTERVAL_MILLIS = 1000;

    private CharSequence originalText;
    private TextView textView;
    public CodeCountDownTimer(TextView textView){
        super(TOTAL_MILLIS, INTERVAL_MILLIS);
        this.textView = textView;
        originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, truncated, so 59500 ms left shows 59.
        millisUntilFinished = millisUntilFinished/1000;
        textView.setText(millisUntilFinished + ResourceUtils.getString(R.string.buttonTimeCount_s));
    }
    /**
     * Ends the countdown early and leaves the same end state as onFinish.
     */
    public void reset(){
        this.textView.setEnabled(true);
        this.textView.setText(originalText);
        this.cancel();
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(){
        textView.setEnabled(false);
        this.start();
    }

    @Override
    public void onFinish() {
        this.textView.setEnabled(true);
        this.textView.setText(originalText);
    }
}
