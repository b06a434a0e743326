/*
 * Draws a solid divider between RecyclerView items. getItemOffsets reserves a gap of height pixels
 * after each child, and onDraw paints a rectangle of the fixed colour into exactly that gap. Any
 * orientation other than 1 is laid out as vertical, and the Context argument is not read.
 */
package com.elrono.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height and colour below each row of a vertical list, or to the right of each
 * column of a horizontal one (orientation 1).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int height;
    private final Paint paint = new Paint();

    public DividerDecoration(Context context, int orientation, int height, int color) {
        this.orientation = orientation;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The gap goes on the right for orientation 1 and at the bottom otherwise. With height 2,
        // a vertical row gets the Rect (0, 0, 0, 2).
        if (orientation == 1) {
            outRect.set(0, 0, height, 0);
        } else {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the attached children are visited. Each rectangle starts at the child's right or
        // bottom edge, which is where getItemOffsets left the space.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                // The rectangle spans the child's full height and is height pixels wide, just past
                // its right edge.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + height, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
