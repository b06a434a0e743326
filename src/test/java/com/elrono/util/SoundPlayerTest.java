/*
 * Plays an uploaded sound through SoundPlayer. The player saves the id's bytes into the public
 * appmedia directory, starts playing, and calls the completion listener when the media ends. The
 * test checks that the saved bytes match the upload. It then advances the main looper past the 200
 * ms duration and expects exactly one completion and a stopped player.
 */
package com.elrono.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.elrono.AppTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest extends AppTest {

    @Test
    public void playsADownloadedFileAndReportsTheEnd() throws IOException {
        byte[] sound = "#!AMR\nsound".getBytes();
        String id = upload("13800000101", sound);
        // Robolectric's player needs to know a source's length: every source lasts 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        SoundPlayer player = new SoundPlayer(activity, id);
        player.setOnCompletionListener(mp -> events.add("completed"));
        player.play();

        // isPlaying turning true serves as the signal that the download finished and the saved
        // file can be read.
        waitFor(player::isPlaying);
        File saved = new File(Environment.getExternalStoragePublicDirectory("appmedia"), id);
        assertArrayEquals(sound, Files.readAllBytes(saved.toPath()));
        // One second is well past the 200 ms that every source lasts, so completion must have
        // fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("completed"), events);
        assertTrue(!player.isPlaying());
    }
}
