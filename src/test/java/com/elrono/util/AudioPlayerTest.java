/*
 * Checks AudioPlayer's shared instance against an uploaded voice file. Playing an id first
 * downloads it and then plays it, and both listeners record each step into one event list. The
 * expected list puts play before downloaded, so the test fixes that the play-start callback fires
 * ahead of the download-complete callback.
 */
package com.elrono.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrono.AppTest;
import com.elrono.network.ApiException;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest extends AppTest {

    @Test
    public void downloadsThenPlaysAUrlAndReportsEachStep() throws IOException {
        String id = upload("13800000102", "#!AMR\nvoice".getBytes());
        // Every media source reports a 200 ms duration, so the one-second idle below is long
        // enough for playback to end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        List<String> events = new ArrayList<>();
        AudioPlayer player = AudioPlayer.getInstance();
        player.setListener(new AudioPlayer.DownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                events.add("download " + url);
            }

            @Override
            public void onDownloadFailed(String url, ApiException e) {
                events.add("failed " + url);
            }

            @Override
            public void onDownloadComplete(String url) {
                events.add("downloaded " + url);
            }
        });
        player.setProgressListener(new AudioPlayer.ProgressListener() {
            @Override
            public void onPlayStart(String url) {
                events.add("play " + url);
            }

            // Progress ticks are ignored so that the event list holds only the step changes being
            // compared.
            @Override
            public void onProgress(String url, long progress, long total) {
            }

            @Override
            public void onPlayComplete(String url) {
                events.add("end " + url);
            }
        });

        player.play(id);
        // The download-complete event arrives after play start in the expected order, so waiting
        // for it means both have been recorded.
        waitFor(() -> events.contains("downloaded " + id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("download " + id, "play " + id, "downloaded " + id, "end " + id), events);
    }
}
