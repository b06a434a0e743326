// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// RealTimeEcgBrowser: draws the live ECG on 5 mm paper at a speed (mm/s) and gain (mm/mV): one screen
// of the newest samples, sweeping over the oldest (or scrolling, when scrollable).
package com.calnenex.osdk.ecgbrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class RealTimeEcgBrowser extends View {
    protected float speed = 25f, gain = 10f, pxPerMm;
    protected int sampleRate = 250;
    private int displayWidth;
    private boolean scrollable;
    private EcgBrowserInteractive interactive;
    private int[] window = new int[1];
    private int count, cursor;
    private final Paint grid = new Paint(), trace = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RealTimeEcgBrowser(Context context) {
        this(context, null);
    }

    public RealTimeEcgBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        pxPerMm = (m.xdpi > 0 ? m.xdpi : m.densityDpi) / 25.4f;
        displayWidth = m.widthPixels;
        grid.setColor(0xFFF0C0C0);
        trace.setColor(0xFF008000);
        trace.setStyle(Paint.Style.STROKE);
        trace.setStrokeWidth(2f);
        resize();
    }

    /** pxPerMm: pixels per millimetre of paper (CookieStore.getDisplayScale). */
    public void setDisplayParams(float pxPerMm, int width, int height) {
        this.pxPerMm = pxPerMm;
        displayWidth = width;
        resize();
    }

    public void setSpeedAndGain(float speed, float gain) {
        this.speed = speed;
        this.gain = gain;
        resize();
        if (interactive != null) interactive.onScaleChanged(Math.round(gain * 10), Math.round(speed * 10));
    }

    public void setSample(int sampleRate) {
        if (sampleRate > 0) this.sampleRate = sampleRate;
        resize();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        invalidate();
    }

    public void setEcgBrowserInteractive(EcgBrowserInteractive listener) {
        interactive = listener;
    }

    public void clear() {
        count = cursor = 0;
        invalidate();
    }

    /** Live samples, in microvolts (ApiService calls it). */
    public void addEcgData(int[] samples) {
        for (int v : samples) {
            window[cursor] = v;
            cursor = (cursor + 1) % window.length;
            count = Math.min(count + 1, window.length);
        }
        postInvalidate();
    }

    /** How many samples one screen holds. */
    protected int screenSamples() {
        int w = getWidth() > 0 ? getWidth() : displayWidth;
        return Math.max(1, (int) (w / (speed * pxPerMm) * sampleRate));
    }

    /** The samples to draw, left to right. */
    protected int[] visibleSamples() {
        int[] out = new int[count];
        int from = scrollable && count == window.length ? cursor : 0;
        for (int i = 0; i < count; i++) out[i] = window[(from + i) % window.length];
        return out;
    }

    /** Where the sweep breaks the line (-1 for nowhere). */
    protected int gapAt() {
        return !scrollable && count == window.length ? cursor : -1;
    }

    private void resize() {
        int n = screenSamples();
        if (n != window.length) {
            window = new int[n];
            clear();
        } else invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 5 * pxPerMm, mid = getHeight() / 2f, dx = speed * pxPerMm / sampleRate;
        for (float x = 0; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), grid);
        for (float y = mid % step; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, grid);
        int[] s = visibleSamples();
        int gap = gapAt();
        Path path = new Path();
        for (int i = 0; i < s.length; i++) {
            float x = i * dx, y = mid - s[i] / 1000f * gain * pxPerMm;
            if (i == 0 || i == gap) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, trace);
    }
}
