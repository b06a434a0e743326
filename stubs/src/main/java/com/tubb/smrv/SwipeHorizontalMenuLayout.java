// Stand-in for the SwipeMenu library's swipe layout (not served by the registry), written from the
// app's calls: the first child is the content, the second the menu behind its right edge; a
// horizontal drag to the left opens the menu, a drag to the right or closeMenu() closes it.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeHorizontalMenuLayout extends FrameLayout {
    private View content;
    private View menu;
    private float downX;
    private boolean dragging;
    private boolean open;

    public SwipeHorizontalMenuLayout(Context context) {
        super(context);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        menu = getChildAt(1);
        if (menu != null) {
            LayoutParams params = (LayoutParams) menu.getLayoutParams();
            params.gravity = android.view.Gravity.END;
            menu.setLayoutParams(params);
            // The content is drawn over the menu.
            content.bringToFront();
        }
    }

    public boolean isMenuOpen() {
        return open;
    }

    public void closeMenu() {
        setOpen(false);
    }

    private void setOpen(boolean open) {
        this.open = open;
        if (content != null && menu != null) {
            content.setTranslationX(open ? -menu.getWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The content does not follow the finger during a drag; it jumps open or shut on release,
        // whereas the SwipeMenu library's layout scrolls with the drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;   // a drag on content that takes no touches comes here, not through onInterceptTouchEvent
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                setOpen(ev.getX() < downX);
            }
            dragging = false;
        }
        return true;
    }
}
