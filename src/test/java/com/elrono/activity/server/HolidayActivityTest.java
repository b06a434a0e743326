/*
 * Covers the holiday greeting list and its add and edit form against the test server. Holiday
 * names come from the dialog that the form's name row opens. The tests read each chosen name from
 * that dialog's adapter, so they hold whatever holidays the list offers. One test adds a greeting
 * with a recorded voice, checks the list row and the server's holidayGreetings entry, then deletes
 * it; the other checks that a greeting added after a delete opens for editing.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrono.bean.Person;
import com.google.gson.JsonObject;
import com.quadanix.mobileapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HolidayActivityTest extends ServerTest {

    @Test
    public void aHolidayGreetingIsAddedListedAndRemoved() throws Exception {
        Person ward = ward("13700000552", true);
        HolidayActivity greetings = Robolectric.buildActivity(HolidayActivity.class, intent(HolidayActivity.class, ward)).setup().get();
        waitFor(() -> rows(greetings) == 0);
        menu(greetings, R.id.add);
        Intent add = shadowOf(greetings).getNextStartedActivity();
        HolidayAddActivity form = Robolectric.buildActivity(HolidayAddActivity.class, add).setup().get();

        click(form.findViewById(R.id.name));
        // The test waits until the name dialog is a showing AlertDialog, because its list is read
        // straight after.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView holidays = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first entry's text is taken before choosing it, so the expected name does not depend
        // on any fixed holiday.
        String first = holidays.getAdapter().getItem(0).toString();
        chooseItem(0);
        assertEquals(first, ((TextView) form.findViewById(R.id.name_desc)).getText().toString());
        click(form.findViewById(R.id.voice));
        recordVoice(form);
        click(form.findViewById(R.id.btn_right));
        waitFor(form::isFinishing);

        // The form's result is passed back to the list by hand, as Robolectric does not deliver
        // it.
        shadowOf(greetings).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals(List.of(first), texts(list(greetings), R.id.name));
        JsonObject saved = server.person(ward.getId()).getAsJsonArray("holidayGreetings").get(0).getAsJsonObject();
        assertEquals(first, saved.get("holiday").getAsString());
        // A non-empty voice value shows the recording reached the server along with the holiday
        // name.
        assertFalse(saved.get("voice").getAsString().isEmpty());

        deleteRow(greetings, 0);
        waitFor(() -> server.person(ward.getId()).getAsJsonArray("holidayGreetings").size() == 0);
        assertEquals(0, rows(greetings));
    }

    /** Adds the holiday at this place of the form's holiday list (no voice) through the add screen the list opens; its name. */
    private static String addHoliday(HolidayActivity greetings, int item) {
        menu(greetings, R.id.add);
        Intent add = started(greetings, HolidayAddActivity.class);
        HolidayAddActivity form = Robolectric.buildActivity(HolidayAddActivity.class, add).setup().get();
        click(form.findViewById(R.id.name));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The name is read from the adapter at the same position that chooseItem then picks, so
        // the returned text matches what the form saves.
        String name = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(item).toString();
        chooseItem(item);
        click(form.findViewById(R.id.btn_right));
        waitFor(form::isFinishing);
        shadowOf(greetings).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        return name;
    }

    @Test
    public void aHolidayAddedAfterADeleteOpensForEditing() {
        Person ward = ward("13700000576", true);
        HolidayActivity greetings = Robolectric.buildActivity(HolidayActivity.class, intent(HolidayActivity.class, ward)).setup().get();
        waitFor(() -> rows(greetings) == 0);
        addHoliday(greetings, 0);
        deleteRow(greetings, 0);
        waitFor(() -> server.person(ward.getId()).getAsJsonArray("holidayGreetings").size() == 0);
        // A different position is used for the second add, so the edit form's name tells it apart
        // from the deleted first greeting.
        String second = addHoliday(greetings, 1);

        // Tapping the first row is expected to open the form on the greeting just added, with its
        // name shown.
        tap(list(greetings, R.id.recyclerview, 1), 0);
        HolidayAddActivity edit = open(greetings, HolidayAddActivity.class);
        assertEquals(second, text(edit, R.id.name_desc));
    }
}
