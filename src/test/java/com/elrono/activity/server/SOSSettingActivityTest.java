/*
 * Checks the SOS sound setting. A text-to-speech phrase is saved and shown as tts: followed by the
 * text, and a screen rebuilt from the person read back shows the same. A recorded voice then
 * replaces the phrase.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.elrono.activity.manager.TtsActivity;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SOSSettingActivityTest extends ServerTest {

    @Test
    public void aSpokenThenARecordedSoundIsSavedAndShownAgain() throws Exception {
        Person ward = ward("13700000502", true);
        SOSSettingActivity screen = Robolectric.buildActivity(SOSSettingActivity.class, intent(SOSSettingActivity.class, ward)).setup().get();
        click(screen.findViewById(R.id.setting));
        // Item 1 of the setting dialog is expected to open the text-to-speech screen.
        chooseItem(1);
        TtsActivity tts = Robolectric.buildActivity(TtsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((TextView) tts.findViewById(R.id.tv_text)).setText("Help me");
        click(tts.findViewById(R.id.tv_save));
        waitFor(tts::isFinishing);
        // The request intent and the text-to-speech screen's result are passed back to the setting
        // screen by hand.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(tts).getResultCode(), shadowOf(tts).getResultIntent());
        assertEquals("tts:Help me", text(screen, R.id.desc));
        assertEquals("Help me", server.person(ward.getId()).getAsJsonObject("sosConfig").get("ttsText").getAsString());

        // The person is fetched again from the server, so the second screen shows what was stored
        // rather than the object changed in memory.
        Person saved = ApiServiceFactory.getInstance().getPerson(ward.getId()).toBlocking().first();
        SOSSettingActivity again = Robolectric.buildActivity(SOSSettingActivity.class, intent(SOSSettingActivity.class, saved)).setup().get();
        assertEquals("tts:Help me", text(again, R.id.desc));
        click(again.findViewById(R.id.setting));
        recordVoice(again);
        // The test polls until the voice exists and is non-empty; the description then reads the
        // audio label.
        waitFor(() -> server.person(ward.getId()).getAsJsonObject("sosConfig").has("voice")
                && !server.person(ward.getId()).getAsJsonObject("sosConfig").get("voice").getAsString().isEmpty());
        assertEquals(again.getString(R.string.recordActivity_audio), text(again, R.id.desc));
    }
}
