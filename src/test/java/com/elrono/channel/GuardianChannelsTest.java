/*
 * Tests guardian channels opened from the profile screen. pickFirstChannel opens the channel
 * screen, presses btn_right and confirms the picker dialog, which adds a channel. Each test then
 * waits until both the server's count of guardianChannels for the signed-in mobile and the list's
 * rows agree. The first test also removes the channel by swiping its row and tapping delete. The
 * second test places a channel without a description first in the server's offer.
 */
package com.elrono.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.elrono.activity.user.UserInfoActivity;
import com.elrono.channel.ui.GuardianChannelsActivity;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuardianChannelsTest extends AppTest {

    /**
     * Counts guardianChannels in the server's copy of the person with this mobile. The person must
     * already exist, which signIn is called for beforehand.
     */
    private static int channels(String mobile) {
        return server.personByMobile(mobile).getAsJsonArray("guardianChannels").size();
    }

    /** Opens the channels from the profile and confirms the picker's first option: the list. */
    private static RecyclerView pickFirstChannel() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id._guardian_channel).performClick();
        GuardianChannelsActivity activity = open(info, GuardianChannelsActivity.class);

        activity.findViewById(R.id.btn_right).performClick();
        // Waits until a dialog is showing and contains a view with the text 确定, then clicks that
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void aChannelIsAddedFromThePickerAndRemovedBySwiping() {
        signIn("13800001011");
        RecyclerView rows = pickFirstChannel();
        waitFor(() -> channels("13800001011") == 1 && rows.getChildCount() == 1);
        // "Community care" is the first of the three channels the server creates at start.
        assertEquals("Community care", ((TextView) rows.getChildAt(0).findViewById(R.id.guardian_channel)).getText().toString());

        View row = rows.getChildAt(0);
        // Sends a synthetic swipe at mid-height of the row: down at x = 20, then move and up at x
        // = -280. That is 300 pixels to the left within 40 ms, which exposes the row's delete
        // button.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, -280, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, -280, y, 0));
        // Lets the swipe's pending main-loop work finish before the delete button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.delete).performClick();
        // Removing takes the channel out of the person's guardianChannels, so both counts fall
        // back to zero.
        waitFor(() -> channels("13800001011") == 0 && rows.getChildCount() == 0);
    }

    @Test
    public void theChannelPickedIsTheOneAddedWhenAnotherHasNoDescription() {
        signIn("13800001012");
        // Appends a channel with no description, then moves the first channel to the end once for
        // each older channel. Starting from Community care, School, Family doctor and the new one,
        // three moves give the new one, Community care, School, Family doctor.
        server.offerChannelWithoutDescription();
        RecyclerView rows = pickFirstChannel();
        waitFor(() -> channels("13800001012") == 1 && rows.getChildCount() == 1);
        // The added row must still read "Community care", the channel that follows the one without
        // a description.
        assertEquals("Community care", ((TextView) rows.getChildAt(0).findViewById(R.id.guardian_channel)).getText().toString());
    }
}
