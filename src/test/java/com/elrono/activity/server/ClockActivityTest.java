/*
 * Covers the alarm list and the alarm add and edit form against the test server. Tests open the
 * form through the list's add menu item and fill in name, time, repeat days and voice. They pass
 * the form's result back to the list by hand, then compare the list's rows with the server's
 * "alarms" array. The turn helper drives the time picker's wheels with synthetic touch events
 * measured from the current time, while addAlarm accepts whatever time the picker opens on.
 * Further tests check that a second alarm keeps the first, that an added alarm and one added after
 * a delete both open for editing, and that an alarm with no time is refused.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrono.bean.Person;
import com.elrono.util.DateUtils;
import com.google.gson.JsonObject;
import com.quadanix.mobileapp.R;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClockActivityTest extends ServerTest {

    /** Drags the time picker's wheel up by this many items (it shows five, here 100 px each). */
    private static void turn(int id, int items) {
        // The picker is a popup window rather than a dialog, so the wheel is looked up in the
        // latest popup's content view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LoopView wheel = popup.findViewById(id);
        // Lays the wheel out at 200 by 500 px, so each of the five visible items is 100 px tall
        // and drag distances map to whole items.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 500);
        long t = SystemClock.uptimeMillis();
        // The drag starts at the vertical middle, y 250, and moves up 100 px per item; a negative
        // count moves the finger down instead. For example, at 05:10 the hour wheel is dragged
        // from 250 to 50 (two items), and the minute wheel twenty items up, to -1750.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250 - 100 * items, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 250 - 100 * items, 0));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anAlarmWithTimeAndRepeatDaysIsAddedListedAndRemoved() throws Exception {
        Person ward = ward("13700000551", true);
        ClockActivity alarms = Robolectric.buildActivity(ClockActivity.class, intent(ClockActivity.class, ward)).setup().get();
        waitFor(() -> rows(alarms) == 0);
        menu(alarms, R.id.add);
        Intent add = shadowOf(alarms).getNextStartedActivity();
        ClockAddActivity form = Robolectric.buildActivity(ClockAddActivity.class, add).setup().get();

        click(form.findViewById(R.id.name));
        typeIntoDialog("Wake up");
        click(form.findViewById(R.id.time));
        // The wheels are turned by the distance from the current hour and minute to 07:30, because
        // the picker is expected to open on the present time.
        Calendar now = Calendar.getInstance();
        turn(R.id.lv_hour, 7 - now.get(Calendar.HOUR_OF_DAY));
        turn(R.id.lv_min, 30 - now.get(Calendar.MINUTE));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        // The chosen time is shown after today's date, so the expected text is built from the
        // current date.
        assertEquals(DateUtils.formatDate(new Date(), "yyyy-MM-dd") + " 07:30", ((TextView) form.findViewById(R.id.time_desc)).getText().toString());
        click(form.findViewById(R.id.repeat));
        // Positions 1 and 3 of the repeat list are expected to come out as Mon and Wed in the
        // row's name, and as [1,3] in the saved alarm.
        dialog().getListView().performItemClick(null, 1, 1);
        dialog().getListView().performItemClick(null, 3, 1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form.findViewById(R.id.voice));
        recordVoice(form);
        click(form.findViewById(R.id.btn_right));
        waitFor(form::isFinishing);

        // Robolectric delivers no activity result on its own, so the form's result is handed to
        // the list before the rows are read.
        shadowOf(alarms).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals(List.of("07:30"), texts(list(alarms), R.id.time));
        assertEquals(List.of("Wake up,Mon Wed"), texts(list(alarms), R.id.name));
        JsonObject saved = server.person(ward.getId()).getAsJsonArray("alarms").get(0).getAsJsonObject();
        assertEquals("[1,3]", saved.get("repeat").toString());
        assertFalse(saved.get("voice").getAsString().isEmpty());

        // The test waits for the server's array to empty, then checks that the list count has
        // dropped as well.
        deleteRow(alarms, 0);
        waitFor(() -> server.person(ward.getId()).getAsJsonArray("alarms").size() == 0);
        assertEquals(0, rows(alarms));
    }

    /** Adds an alarm with this name at the time the picker opens on, through the add screen the list opens. */
    private static void addAlarm(ClockActivity alarms, String name) {
        menu(alarms, R.id.add);
        Intent add = started(alarms, ClockAddActivity.class);
        ClockAddActivity form = Robolectric.buildActivity(ClockAddActivity.class, add).setup().get();
        click(form.findViewById(R.id.name));
        typeIntoDialog(name);
        click(form.findViewById(R.id.time));
        // Pressing OK without turning a wheel keeps the time the picker opened on, so no turn call
        // is needed here.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        click(form.findViewById(R.id.btn_right));
        waitFor(form::isFinishing);
        shadowOf(alarms).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
    }

    /**
     * Collects the title of each alarm on the server in array order, so callers can check both
     * content and order.
     */
    private static List<String> savedTitles(Person ward) {
        List<String> titles = new ArrayList<>();
        server.person(ward.getId()).getAsJsonArray("alarms").forEach(a -> titles.add(a.getAsJsonObject().get("title").getAsString()));
        return titles;
    }

    @Test
    public void anAlarmAddedAfterAnotherKeepsTheFirst() {
        Person ward = ward("13700000554", true);
        ClockActivity alarms = Robolectric.buildActivity(ClockActivity.class, intent(ClockActivity.class, ward)).setup().get();
        waitFor(() -> rows(alarms) == 0);
        addAlarm(alarms, "Wake up");
        addAlarm(alarms, "Lunch");
        // Adding Lunch must append rather than replace, leaving both titles in the order they were
        // added.
        assertEquals(List.of("Wake up", "Lunch"), savedTitles(ward));
    }

    @Test
    public void anAddedAlarmOpensForEditing() {
        Person ward = ward("13700000555", true);
        ClockActivity alarms = Robolectric.buildActivity(ClockActivity.class, intent(ClockActivity.class, ward)).setup().get();
        waitFor(() -> rows(alarms) == 0);
        addAlarm(alarms, "Wake up");
        // Tapping the first row is expected to open the form in edit mode, loaded with the saved
        // name. Renaming there replaces the title rather than adding a second alarm.
        tap(list(alarms, R.id.recyclerview, 1), 0);
        ClockAddActivity edit = open(alarms, ClockAddActivity.class);
        assertEquals("Wake up", text(edit, R.id.name_desc));
        click(edit.findViewById(R.id.name));
        typeIntoDialog("Get up");
        click(edit.findViewById(R.id.btn_right));
        waitFor(edit::isFinishing);
        assertEquals(List.of("Get up"), savedTitles(ward));
    }

    @Test
    public void anAlarmAddedAfterADeleteOpensForEditing() {
        Person ward = ward("13700000577", true);
        ClockActivity alarms = Robolectric.buildActivity(ClockActivity.class, intent(ClockActivity.class, ward)).setup().get();
        waitFor(() -> rows(alarms) == 0);
        addAlarm(alarms, "Wake up");
        deleteRow(alarms, 0);
        waitFor(() -> savedTitles(ward).isEmpty());
        addAlarm(alarms, "Lunch");

        // After a delete and a fresh add, the first row has to open the new alarm, Lunch, and not
        // the one removed.
        tap(list(alarms, R.id.recyclerview, 1), 0);
        ClockAddActivity edit = open(alarms, ClockAddActivity.class);
        assertEquals("Lunch", text(edit, R.id.name_desc));
    }

    @Test
    public void anAlarmWithoutATimeIsNotSaved() {
        Person ward = ward("13700000553", true);
        ClockAddActivity form = Robolectric.buildActivity(ClockAddActivity.class, intent(ClockAddActivity.class, ward)).setup().get();
        click(form.findViewById(R.id.name));
        typeIntoDialog("Nap");
        // Saving with a name but no time is expected to stop on the input-time toast, keep the
        // form open, and leave the ward on the server with no alarms field.
        click(form.findViewById(R.id.btn_right));
        assertEquals(form.getString(R.string.clockAddActivity_toast_input_time), toastText());
        assertFalse(form.isFinishing());
        assertFalse(server.person(ward.getId()).has("alarms"));
    }
}
