/*
 * Draws `waveCount` sine curves across the vertical middle, each shrinking to nothing at the left
 * and right edges. The first is drawn with the solid paint, and later ones are smaller and
 * fainter. Each `onDraw` advances the phase and calls `invalidate`, so the view redraws every
 * frame and the waves scroll. `setAmplitude` scales the height.
 */
package com.elrono.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveformView extends View {
    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private static final float MIN_AMPLITUDE = 0.0575f;

    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Path path;
    private float primaryStrokeWidth = 1f;
    private float secondaryStrokeWidth = 0.5f;
    private float amplitude = MIN_AMPLITUDE;
    private float lastX, lastY;
    private int color = Color.DKGRAY;
    private int step = 2;
    private int waveCount = 5;
    private float frequency = 0.1875f;
    private float phaseStep = -0.1875f;
    private float phase = phaseStep;

    private void initPaints() {
        primaryPaint = new Paint();
        primaryPaint.setStrokeWidth(primaryStrokeWidth);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setColor(color);

        secondaryPaint = new Paint();
        secondaryPaint.setStrokeWidth(secondaryStrokeWidth);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setColor(color);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        for (int i = 0; i < this.waveCount; i++) {
            // With 5 waves, `progress` runs 1.0, 0.8 … 0.2. `progress2` maps these to 1.0 … -0.2,
            // so the last wave is small and flipped. The alpha factor for 0.2 is
            // 2×0.2/3+1/3≈0.467, giving alpha 119.
            float progress = 1.0f - i * 1.0f / this.waveCount;
            float lambda = height / 2.0f;
            float mid = width / 2.0f;
            // Peak height is a quarter of the view height minus 4 px, before amplitude and edge
            // taper.
            float max = lambda / 2.0f - 4;
            float progress2 = 1.5f * progress - 0.5f;
            float amplitude = this.amplitude * progress2;
            float multiplier = (float) Math.min(1.0d, (progress / 3.0f * 2.0f) + (1.0f / 3.0f));
            if (i != 0) {
                // Only the secondary paint gets faded; the first wave stays fully opaque.
                secondaryPaint.setAlpha((int) (multiplier * 255.0f));
            }
            path.reset();
            // Runs one step past the width so the final point reaches the right edge.
            for (int x = 0; x < width + step; x += step) {
                // Parabolic taper: 1 at the centre and 0 at x=0 and x=width.
                float scaling = 1.0f - (float) Math.pow(1.0f / mid * (x - mid), 2.0f);
                double d = x * 180 * frequency;
                double d2 = phase;
                // Across the full width the angle grows by 180×0.1875/π≈10.74 radians, about 1.7
                // cycles, plus the current phase.
                double sin = Math.sin(d / (width * Math.PI) + d2);
                float y = lambda + ((scaling * max * amplitude) * (float) sin);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (i == 0) {
                canvas.drawPath(path, primaryPaint);
            } else {
                canvas.drawPath(path, secondaryPaint);
            }
        }

        // Each frame shifts every wave by the same phase step, which moves the pattern sideways.
        phase += phaseStep;

        // Requesting a redraw from within `onDraw` keeps the animation running continuously.
        invalidate();
    }

    public void setAmplitude(float a) {
        // Clamped to a floor, so 0 is stored as 0.0575 and the waves never go flat.
        amplitude = Math.max(a, MIN_AMPLITUDE);
    }

}
