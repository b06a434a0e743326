/*
 * Checks ProgressView's block animation. Laid out at 300 by 40, the view builds six child blocks.
 * After start, each tick of getGapTime milliseconds turns the next block from the left to the
 * theme colour, and the blocks not yet reached stay gray. firstColor reads the first gradient
 * colour of a block's background to tell filled blocks from empty ones.
 */
package com.elrono.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.elrono.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewTest extends AppTest {

    private static int firstColor(ProgressView view, int block) {
        // Each block's background is expected to be a GradientDrawable; the first of its colours
        // tells filled from empty.
        return ((GradientDrawable) view.getChildAt(block).getBackground()).getColors()[0];
    }

    @Test
    public void blocksFillOneATickFromTheLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressView view = new ProgressView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view, new FrameLayout.LayoutParams(300, 40));
        // The blocks are counted only after idling the main looper, which lets layout complete.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, view.getChildCount());

        view.start();
        // Two ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.getGapTime()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.getGapTime()));
        assertEquals(view.getThemeColor(), firstColor(view, 0));
        assertEquals(view.getThemeColor(), firstColor(view, 1));
        assertEquals(android.graphics.Color.GRAY, firstColor(view, 2));
        // stop ends the animation so it does not keep ticking after the test.
        view.stop();
    }
}
