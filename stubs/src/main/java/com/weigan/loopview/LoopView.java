// Stand-in for weigan LoopView (not served by the registry), written from the app's calls: a wheel
// of text items that loops round. It shows the selected item in the middle with two neighbours
// above and below; a vertical drag turns it by whole items, and on release the item in the middle
// is selected and the listener told its index. The items list is read live, so items the caller
// adds to it later show up.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int selected;
    private float downY, offset;
    private OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        this.items = items;
        selected = Math.min(selected, Math.max(0, items.size() - 1));
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) selected = position;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE : paint.getTextSize() * 2;
    }

    private int wrap(int index) {
        int n = items.size();
        return ((index % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (paint.getTextSize() * 2 * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float h = itemHeight(), turned = offset / h;
        int steps = (int) turned;
        for (int k = -VISIBLE / 2 - 1; k <= VISIBLE / 2 + 1; k++) {
            float y = getHeight() / 2f + (k - (turned - steps)) * h;
            paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(wrap(selected + steps + k)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = downY - event.getY();
                invalidate();
                return true;
            // There is no fling: on release the wheel stops on the item nearest the finger,
            // whereas weigan LoopView keeps turning after a fling before it settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = wrap(selected + Math.round((downY - event.getY()) / itemHeight()));
                offset = 0;
                invalidate();
                if (listener != null) listener.onItemSelected(selected);
                return true;
        }
        return false;
    }
}
