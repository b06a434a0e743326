// Stand-in for ProgressWheel (com.app.progresviews; its coordinates com.zekapp.library:progreswheelview
// are not served), written from the ECG capture screen's calls: a ring filled to a part of 360 degrees,
// with a text (the step count) in its middle.
package com.app.progresviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ProgressWheel extends TextView {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG), bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int degrees;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(12f);
        ring.setColor(0xFFE0E0E0);
        bar.set(ring);
        bar.setColor(0xFF2E7D32);
    }

    /** The filled part of the ring, in degrees (0 to 360). */
    public void setPercentage(int degrees) {
        this.degrees = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    public void setStepCountText(String text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = new RectF(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(r, 0, 360, false, ring);
        canvas.drawArc(r, -90, degrees, false, bar);
        super.onDraw(canvas);
    }
}
