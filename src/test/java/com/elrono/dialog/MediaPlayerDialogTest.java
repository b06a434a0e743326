/*
 * Checks that MediaPlayerDialog plays an uploaded file given its id, sizes its seek bar to the
 * file's length, and pauses when its play button is pressed. The shadow media player is told that
 * every source lasts 90000 ms, which gives the seek bar maximum the test expects.
 */
package com.elrono.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elrono.AppTest;
import com.quadanix.mobileapp.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerDialogTest extends AppTest {

    @Test
    public void downloadsAndPlaysAndTheButtonPauses() throws IOException {
        String id = upload("13800000103", "#!AMR\nmessage".getBytes());
        // MediaInfo(90000, 0) means a 90000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPlayerDialog dialog = new MediaPlayerDialog(activity);
        dialog.playFromUrl(id);
        // The seek bar becoming visible is the sign that the file has downloaded and playback has
        // started.
        waitFor(() -> dialog.findViewById(R.id.seek_bar).getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
        assertEquals(90000, dialog.seekBar.getMax());
        assertTrue(dialog.mediaPlayer.isPlaying());

        dialog.findViewById(R.id.play).performClick();
        // Idling runs the click's effect before the player is asked whether it is still playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.mediaPlayer.isPlaying());
        dialog.dismiss();
    }
}
