package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elrono.activity.manager.TtsActivity;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SOSSettingActivityTest extends ServerTest {

    private static String desc(Activity screen) {
        return ((TextView) screen.findViewById(R.id.desc)).getText().toString();
    }

    @Test
    public void aSpokenThenARecordedSoundIsSavedAndShownAgain() throws Exception {
        Person ward = ward("13700000502", true);
        SOSSettingActivity screen = Robolectric.buildActivity(SOSSettingActivity.class, intent(SOSSettingActivity.class, ward)).setup().get();
        click(screen.findViewById(R.id.setting));
        chooseItem(1);
        TtsActivity tts = Robolectric.buildActivity(TtsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((TextView) tts.findViewById(R.id.tv_text)).setText("Help me");
        click(tts.findViewById(R.id.tv_save));
        waitFor(tts::isFinishing);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(tts).getResultCode(), shadowOf(tts).getResultIntent());
        assertEquals("tts:Help me", desc(screen));
        assertEquals("Help me", server.person(ward.getId()).getAsJsonObject("sosConfig").get("ttsText").getAsString());

        Person saved = ApiServiceFactory.getInstance().getPerson(ward.getId()).toBlocking().first();
        SOSSettingActivity again = Robolectric.buildActivity(SOSSettingActivity.class, intent(SOSSettingActivity.class, saved)).setup().get();
        assertEquals("tts:Help me", desc(again));
        click(again.findViewById(R.id.setting));
        chooseItem(2);
        File recording = File.createTempFile("recorder", ".amr");
        Files.write(recording.toPath(), "#!AMR\n".getBytes());
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("RESULT", recording.getPath()));
        waitFor(() -> server.person(ward.getId()).getAsJsonObject("sosConfig").has("voice")
                && !server.person(ward.getId()).getAsJsonObject("sosConfig").get("voice").getAsString().isEmpty());
        assertEquals(again.getString(R.string.recordActivity_audio), desc(again));
    }
}
