// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// DataSourceEcgBrowser: plays a stored record back at its own pace (one screen up to the current
// sample), seeks, and, with touch open, is dragged through by hand. In real-time mode it is a
// RealTimeEcgBrowser.
package com.calnenex.osdk.ecgbrowser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calnenex.osdk.util.EcgSample;

import java.util.Arrays;

public class DataSourceEcgBrowser extends RealTimeEcgBrowser {
    /** length: samples played (index + 1, 0 without a record); sampleSize: the record's samples. */
    public interface IndexListener {
        void onIndexChanged(int length, int sampleSize, int index);
    }

    private static final int TICK_MS = 40;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable play = this::play;
    private IndexListener indexListener;
    private int[] data = new int[0];
    private int index, downIndex;
    private float downX;
    private boolean realTime = true, openTouch = true;

    public DataSourceEcgBrowser(Context context) {
        super(context);
    }

    public DataSourceEcgBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayConfig(float pxPerMm, int width, int height) {
        setDisplayParams(pxPerMm, width, height);
    }

    public void setDataSourceIndex(IndexListener listener) {
        indexListener = listener;
    }

    public void setRealTimeMode(boolean realTime) {
        this.realTime = realTime;
    }

    public void setOpenTouch(boolean open) {
        openTouch = open;
    }

    public void reset() {
        main.removeCallbacks(play);
        data = new int[0];
        index = 0;
        clear();
    }

    /** Shows the record from its start and plays it (outside real-time mode). */
    public void setDataSourceReader(EcgSample sample) {
        reset();
        data = sample.getData();
        seekTo(0);
    }

    public void seekTo(int i) {
        main.removeCallbacks(play);
        moveTo(i);
        if (!realTime && index < data.length - 1) main.postDelayed(play, TICK_MS);
    }

    private void play() {
        moveTo(index + Math.max(1, sampleRate * TICK_MS / 1000));
        if (index < data.length - 1) main.postDelayed(play, TICK_MS);
    }

    private void moveTo(int i) {
        index = Math.max(0, Math.min(i, data.length - 1));
        invalidate();
        if (indexListener != null) indexListener.onIndexChanged(data.length == 0 ? 0 : index + 1, data.length, index);
    }

    @Override
    protected int[] visibleSamples() {
        if (realTime) return super.visibleSamples();
        int end = data.length == 0 ? 0 : index + 1;
        return Arrays.copyOfRange(data, Math.max(0, end - screenSamples()), end);
    }

    @Override
    protected int gapAt() {
        return realTime ? super.gapAt() : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!openTouch || realTime || data.length == 0) return super.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                main.removeCallbacks(play);
                downX = e.getX();
                downIndex = index;
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(downIndex - (int) ((e.getX() - downX) / (speed * pxPerMm) * sampleRate));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(index);
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        main.removeCallbacks(play);
    }
}
