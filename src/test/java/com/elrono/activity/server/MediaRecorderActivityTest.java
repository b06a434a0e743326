/*
 * Checks the voice recorder that the alarm form opens. The recorder helper builds a new alarm form
 * for a fresh ward, opens its voice choice, and returns the recorder screen. The tests record a
 * clip and play it through the player dialog, then delete a clip and record again.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.elrono.dialog.MediaPlayerDialog;
import com.quadanix.mobileapp.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaRecorderActivityTest extends ServerTest {

    /** The recorder that a new alarm's screen opens for its voice. */
    private static MediaRecorderActivity recorder(String mobile) {
        ClockAddActivity form = Robolectric.buildActivity(ClockAddActivity.class, intent(ClockAddActivity.class, ward(mobile, true))).setup().get();
        click(form.findViewById(R.id.voice));
        // Item 2 of the voice choice dialog is the one expected to open the recorder.
        chooseItem(2);
        return open(form, MediaRecorderActivity.class);
    }

    @Test
    public void aRecordedClipPlays() throws IOException {
        // Robolectric's media player reports every source as 3000 ms long with no preparation
        // delay; the player's seek bar maximum is later checked against this value.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaRecorderActivity recorder = recorder("13700000561");
        assertEquals(recorder.getString(R.string.clockAddActivity_record), text(recorder, R.id.record));
        // Before recording, play and status are hidden and the record button shows its start text.
        assertEquals(View.INVISIBLE, recorder.findViewById(R.id.tv_play).getVisibility());
        assertEquals(View.INVISIBLE, recorder.findViewById(R.id.status).getVisibility());
        record(recorder);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.tv_play).getVisibility());
        click(recorder.findViewById(R.id.tv_play));
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player instanceof MediaPlayerDialog && player.isShowing());
        assertEquals(3000, ((SeekBar) player.findViewById(R.id.seek_bar)).getMax());
    }

    @Test
    public void aDeletedClipIsRecordedAgain() throws IOException {
        MediaRecorderActivity recorder = recorder("13700000562");
        record(recorder);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.delete).getVisibility());
        // Deleting the clip resets the record button to its start text, so a second recording can
        // be made.
        click(recorder.findViewById(R.id.delete));
        assertEquals(recorder.getString(R.string.clockAddActivity_record), text(recorder, R.id.record));
        record(recorder);
        // Pressing record after the second recording is expected to end the screen with RESULT_OK.
        click(recorder.findViewById(R.id.record));
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
    }
}
