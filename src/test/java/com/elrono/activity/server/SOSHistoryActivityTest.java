/*
 * Checks the SOS history list against an SOS raised on the test server. The record is listed with
 * its address, and tapping it opens the SOS screen with that record. Swiping the row open and
 * tapping delete removes it from both the list and the server.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.elrono.bean.Person;
import com.elrono.bean.SOSRecord;
import com.elrono.sos.ui.SOSActivity;
import com.quadanix.mobileapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.SosRoutes;

@RunWith(RobolectricTestRunner.class)
public class SOSHistoryActivityTest extends ServerTest {

    @Test
    public void anSosRecordIsListedOpensTheSosScreenAndIsDeleted() {
        Person ward = ward("13755500011", true);
        // The id the server gave the raised SOS is kept so it can be matched against the parcel
        // and the deletion below.
        String sos = SosRoutes.raise(server, ward.getId(), 31.2, 121.4, "2 Huaihai Road").get("id").getAsString();
        SOSHistoryActivity history = Robolectric.buildActivity(SOSHistoryActivity.class, intent(SOSHistoryActivity.class, ward)).setup().get();
        waitFor(() -> rows(history) == 1);
        assertEquals(List.of("2 Huaihai Road"), texts(list(history), R.id.address));

        tap(list(history), inRow(list(history), 0, R.id.title));
        Intent open = started(history, SOSActivity.class);
        assertEquals(sos, ((SOSRecord) open.getParcelableExtra(SOSActivity.EXTRA_SOS_RECORD)).getId());

        swipeOpen(list(history), 0);
        tap(list(history), inRow(list(history), 0, R.id.delete));
        waitFor(() -> rows(history) == 0);
        // A null record shows the deletion reached the server.
        assertNull(SosRoutes.record(server, sos));
    }
}
