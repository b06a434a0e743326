/*
 * Checks that the player screen's next and previous buttons wrap around the track list and that
 * the play button pauses. The test fetches three tracks of album 60102 through the SDK's
 * CommonRequest and opens the player at the last of them. It then compares the screen title after
 * each press. shown reports which drawable resource an ImageView was built from, so the play
 * button's state can be compared by resource id.
 */
package com.elrono.activity.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.mobileapp.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmPlayerActivityTest extends XimaTest {

    /**
     * Uses the drawable's Robolectric shadow to get the resource id it was created from. This only
     * identifies drawables that were set from a resource.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fromTheLastTrackNextGoesToTheFirstAndBack() {
        List<Track> tracks = new ArrayList<>();
        // onSuccess fills the shared list. onError does nothing, so a failed request leaves the
        // list empty and the wait below is never met.
        CommonRequest.getTracks(Map.of("album_id", "60102", "count", "3"), new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList list) {
                tracks.addAll(list.getTracks());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        waitFor(() -> tracks.size() == 3);
        // Index 2 of three tracks is the last one, so next has to wrap round to index 0.
        XmPlayerActivity screen = Robolectric.buildActivity(XmPlayerActivity.class, intent(XmPlayerActivity.class, 2, tracks)).setup().get();
        // The test treats ic_suspend as the playing state; after the pause below the icon is
        // ic_play and the player reports not playing.
        waitFor(() -> shown(screen.findViewById(R.id.iv_play)) == R.drawable.ic_suspend);
        assertEquals("Old MacDonald Had a Farm", screen.getTitle().toString());
        // Advancing the main looper clock by three seconds of playback moves the elapsed-time
        // label to 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.tv_start)).getText().toString());

        // Next from the last track shows the first track's title, and previous from there goes
        // back to the last one.
        screen.findViewById(R.id.iv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Twinkle Twinkle Little Star", screen.getTitle().toString());
        screen.findViewById(R.id.iv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Old MacDonald Had a Farm", screen.getTitle().toString());

        // Pressing the play button while a track plays pauses it.
        screen.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_play, shown(screen.findViewById(R.id.iv_play)));
        assertFalse(XmPlayerManager.getInstance(screen).isPlaying());
        screen.onBackPressed();
    }
}
