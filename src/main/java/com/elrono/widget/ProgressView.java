/*
 * Shows a row or column of equal blocks that, while running, fill one per tick on a main-thread
 * timer, then all clear and the cycle repeats. Blocks are built after the first global layout and
 * rebuilt on every size change. `currentIndex` is shared by setup and the ticker. In horizontal
 * orientation blocks fill left to right from -1; in vertical they fill bottom up from the block
 * count. `start` and `stop` post and remove the ticker, and attaching or detaching the view
 * reposts or drops it while `running` stays as it was.
 */
package com.elrono.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quadanix.mobileapp.R;

public class ProgressView extends LinearLayout {
    private int blockCount;
    private int blockMargin;
    private int blockStrokeWidth;
    private long gapTime;
    private int strokeWidth;
    private int themeColor;
    private boolean running;
    /**
     * Index of the block most recently filled; -1 or the child count means none is filled yet.
     */
    private int currentIndex;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Horizontal, with 3 blocks: ticks move -1 to 0, 1 and 2, filling each. The next tick reaches
     * 3, which is at least 3, so all blocks clear and the index goes back to -1. A full cycle
     * therefore takes children+1 ticks.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            int orientation = getOrientation();
            int children = getChildCount();
            if(orientation == LinearLayout.HORIZONTAL) {//从左到右
                currentIndex++;
                if(currentIndex >= children) {
                    resetBlocks();
                    currentIndex = -1;
                } else if(currentIndex >= 0){
                    getChildAt(currentIndex).setBackground(createActiveDrawable());
                }
            } else if(orientation == LinearLayout.VERTICAL) {//从低到高
                // Vertical runs the mirror path: from 3 down through 2, 1 and 0, then -1 clears
                // all blocks and resets the index to the child count.
                currentIndex--;
                if(currentIndex < 0) {
                    resetBlocks();
                    currentIndex = children;
                } else if(currentIndex < children){
                    getChildAt(currentIndex).setBackground(createActiveDrawable());
                }
            }
            // Reschedules only while running, so `stop` ends the chain after the current tick.
            if(running) {
                handler.postDelayed(this, gapTime);
            }
        }
    };

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        TypedArray a = res.obtainAttributes(attrs, R.styleable.ProgressView);
        int defaultStrokeSize = dpToPx(getContext(), 1);
        // Defaults: green theme, 1dp strokes, 1000 ms between ticks, 6 blocks, 5dp margin.
        themeColor      = a.getColor(5, 0xFF00FF00);
        strokeWidth     = a.getDimensionPixelSize(4, defaultStrokeSize);
        blockStrokeWidth= a.getDimensionPixelSize(2, defaultStrokeSize);
        gapTime         = (long)a.getInteger(3, 1000);
        blockCount      = a.getInteger(0, 6);
        blockMargin     = a.getDimensionPixelSize(1, dpToPx(getContext(), 5));
        a.recycle();
        setupLayoutListener();
    }

    /**
     * Rounds to the nearest pixel: 5dp at density 2.75 is 13.75+0.5=14.25, which truncates to 14.
     */
    public static int dpToPx(@NonNull Context context, int dp) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int)((float)dp * scale + 0.5f);
    }

    /**
     * Clears the old blocks first, so repeated calls never stack extra children. Every block
     * starts inactive, but `currentIndex` is not reset.
     */
    private void buildBlocks() {
        removeAllViews();
        setBackground(createBackgroundDrawable());
        int orientation = getOrientation();
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int blockWidth = 0;
        int blockHeight = 0;
        if(orientation == LinearLayout.HORIZONTAL) {
            // Example: width 200, no padding, 6 blocks, margin 10 gives (200-50)/6=25 px. Leftover
            // pixels from integer division stay empty, and `blockCount` must be positive.
            blockWidth  = (width - paddingLeft - paddingRight - (blockCount - 1) * blockMargin) / blockCount;
            blockHeight = height - paddingTop - paddingBottom;
        } else if(orientation == LinearLayout.VERTICAL) {
            blockWidth  = width - paddingLeft - paddingRight;
            blockHeight = (height - paddingTop - paddingBottom - (blockCount - 1) * blockMargin) / blockCount;
        }
        for(int index = 0; index < blockCount; ++index) {
            LinearLayout.LayoutParams blockParams = new LayoutParams(blockWidth, blockHeight);
            // Only blocks after the first get a leading margin, matching the blockCount-1 gaps
            // subtracted above.
            if(index != 0) {
                if(orientation == LinearLayout.HORIZONTAL){
                    blockParams.leftMargin = blockMargin;
                } else if(orientation == LinearLayout.VERTICAL) {
                    blockParams.topMargin = blockMargin;
                }
            }
            View v = new View(getContext());
            v.setLayoutParams(blockParams);
            v.setBackground(createInactiveDrawable());
            addView(v);
        }
    }

    /**
     * Starting index comes from the orientation at construction, which is the one set in XML.
     */
    private void setupLayoutListener() {
        int orientation = getOrientation();
        if(orientation == LinearLayout.HORIZONTAL) {
            currentIndex = -1;
        } else if(orientation == LinearLayout.VERTICAL) {
            currentIndex = blockCount;
        }
        ViewTreeObserver observer = getViewTreeObserver();
        // One-shot: builds the blocks after the first layout, once the size is known, then removes
        // itself.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                buildBlocks();
                ViewTreeObserver observer = getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void resetBlocks() {
        int children = getChildCount();
        for(int index = 0; index < children; ++index){
            View v = getChildAt(index);
            v.setBackground(createInactiveDrawable());
        }
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getBlockMargin() {
        return blockMargin;
    }

    public int getBlockStrokeWidth() {
        return blockStrokeWidth;
    }

    public long getGapTime() {
        return gapTime;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public boolean isRunning() {
        return running;
    }

    protected Drawable createInactiveDrawable() {
        GradientDrawable unselected = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.GRAY, Color.WHITE});
        unselected.setStroke(blockStrokeWidth, themeColor);
        return unselected;
    }

    protected Drawable createActiveDrawable() {
        int[] colors = {themeColor, Color.WHITE};
        GradientDrawable selected = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        selected.setStroke(blockStrokeWidth, themeColor);
        return selected;
    }

    protected Drawable createBackgroundDrawable() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(strokeWidth, themeColor);
        return background;
    }

    /**
     * Stopping first keeps two tickers from running at once. The first step happens one gap after
     * this call.
     */
    public void start() {
        stop();
        running = true;
        handler.postDelayed(ticker, gapTime);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending tick but left `running` set, so the cycle resumes here.
        if(running) {
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, gapTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new size changes block sizes, so all blocks are rebuilt and shown inactive.
        buildBlocks();
    }
}
