/*
 * Checks that the ward's talk-time window is saved only after the operation password is accepted.
 * Picking the start first brings up the toast asking for the end. Picking the end asks for the
 * password, and a wrong one leaves voiceTalkTime absent on the server. Flipping the switch asks
 * again; with the right password, start, end, voice and switch are stored together, and the end
 * label keeps the picked time.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.elrono.activity.server.ServerTest;
import com.elrono.bean.Person;
import com.elrono.util.NameCache;
import com.google.gson.JsonObject;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSelectActivityTest extends ServerTest {

    @Test
    public void theTalkTimeIsChangedOnlyWithTheOperationPassword() {
        NameCache.clearCache();
        Person ward = ward("13700000601", false);
        TimeSelectActivity screen = Robolectric.buildActivity(TimeSelectActivity.class, intent(TimeSelectActivity.class, ward)).setup().get();
        click(screen.findViewById(R.id.ll_start));
        // pick(8, 0) gives 8:00, which the server must store zero-padded as 08:00.
        pick(8, 0);
        assertEquals(screen.getString(R.string.timeSelectActivity_toast_end), toastText());
        click(screen.findViewById(R.id.ll_end));
        pick(20, 30);
        typeIntoDialog("000000");
        waitFor(() -> "wrong operation password".equals(toastText()));
        assertFalse(server.person(ward.getId()).has("voiceTalkTime"));

        click(screen.findViewById(R.id.sc_tts));
        typeIntoDialog("246810");
        waitFor(() -> server.person(ward.getId()).has("voiceTalkTime"));
        JsonObject time = server.person(ward.getId()).getAsJsonObject("voiceTalkTime");
        assertEquals("08:00-20:30 xiaoyan on", time.get("start").getAsString() + "-" + time.get("end").getAsString()
                + " " + time.get("voice").getAsString() + " " + time.get("switch").getAsString());
        assertEquals("20:30", ((TextView) screen.findViewById(R.id.tv_end)).getText().toString());
    }
}
