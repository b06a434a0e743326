package com.elrono.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.elrono.AppTest;
import com.quadanix.mobileapp.R;





/** What the user-area tests share: following screens, tapping rows. */
public abstract class UserScreens extends AppTest {

    /** The list laid out once it shows at least rows rows. */
    static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() >= rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** A tap on the row at that child index, as the list's click listener sees it. */
    static void tap(RecyclerView list, int child) {
        View v = list.getChildAt(child);
        touch(list, v.getLeft() + 10, v.getTop() + v.getHeight() / 2f, v.getLeft() + 10);
    }

    /** The row at that child index swiped left to open its menu, then its Delete tapped. */
    static void swipeAndDelete(RecyclerView list, int child) {
        View v = list.getChildAt(child);
        float y = v.getTop() + v.getHeight() / 2f;
        touch(list, v.getRight() - 10, y, v.getLeft() + 10);
        View delete = v.findViewById(R.id.delete);
        Rect rect = new Rect();
        delete.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(delete, rect);
        touch(list, rect.centerX(), rect.centerY(), rect.centerX());
    }

    private static void touch(RecyclerView list, float x, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toX != x) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
