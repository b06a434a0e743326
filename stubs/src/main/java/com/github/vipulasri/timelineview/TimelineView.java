// Stand-in for Timeline-View (com.github.vipulasri:timelineview, which the registry does not serve),
// written from the app's calls: a vertical line through a marker, with the part above or below the
// marker left out at the first and last rows (initLine with the type getTimeLineViewType gives).
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    /** Line types: NORMAL = both halves, BEGIN = no line above, END = no line below, ONLYONE = no line. */
    public static final int NORMAL = 0, BEGIN = 1, END = 2, ONLYONE = 3;

    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;
    private boolean startLine = true, endLine = true;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes are never read in this stub, unlike Timeline-View, which takes the
        // marker, marker size and line colours and sizes from layout attributes; here the line is
        // always gray and 2 dp wide, and there is no marker until setMarker is called.
        line.setColor(Color.GRAY);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return ONLYONE;
        if (position == 0) return BEGIN;
        if (position == totalSize - 1) return END;
        return NORMAL;
    }

    public void initLine(int viewType) {
        startLine = viewType != BEGIN && viewType != ONLYONE;
        endLine = viewType != END && viewType != ONLYONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        int r = marker == null ? 0 : Math.min(Math.min(getWidth(), getHeight()) / 2, marker.getIntrinsicWidth() / 2);
        if (startLine) canvas.drawLine(cx, 0, cx, cy - r, line);
        if (endLine) canvas.drawLine(cx, cy + r, cx, getHeight(), line);
        if (marker != null) {
            marker.setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
            marker.draw(canvas);
        }
    }
}
