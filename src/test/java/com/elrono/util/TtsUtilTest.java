/*
 * Speaks a sentence with TtsUtil after init and waits for the completion toast. It then checks
 * that msc/tts.wav under external storage holds more than 44 bytes.
 */
package com.elrono.util;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.elrono.AppTest;
import com.quadanix.mobileapp.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TtsUtilTest extends AppTest {

    @Test
    public void speaksAndSavesTheSpeech() {
        TtsUtil tts = new TtsUtil(RuntimeEnvironment.getApplication());
        tts.init();
        tts.speak("Time to go home");
        String done = RuntimeEnvironment.getApplication().getString(R.string.ttsUtil_toast_complete);
        waitFor(() -> done.equals(toastText()));
        File wav = new File(Environment.getExternalStorageDirectory(), "msc/tts.wav");
        // A standard WAV header is 44 bytes, so a longer file has audio data after the header.
        assertTrue(wav.length() > 44);
    }
}
