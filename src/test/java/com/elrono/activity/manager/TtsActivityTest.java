/*
 * Checks the text screen outside its SOS mode. With the boolean extra false and an empty Person,
 * save returns the typed text as RESULT with RESULT_OK instead of storing it.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.elrono.activity.server.ServerTest;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SOS mode (saving to the ward) is tried in SOSSettingActivityTest; the other mode hands the text back. */
@RunWith(RobolectricTestRunner.class)
public class TtsActivityTest extends ServerTest {

    @Test
    public void outsideSosModeTheTextIsReturned() {
        TtsActivity tts = Robolectric.buildActivity(TtsActivity.class, intent(TtsActivity.class, new Person(), false)).setup().get();
        ((TextView) tts.findViewById(R.id.tv_text)).setText("Time to eat");
        // Result code and text are read straight after the click, with no wait, so this path sets
        // them without a server round trip.
        click(tts.findViewById(R.id.tv_save));
        assertEquals(Activity.RESULT_OK, shadowOf(tts).getResultCode());
        assertEquals("Time to eat", shadowOf(tts).getResultIntent().getStringExtra("RESULT"));
    }
}
