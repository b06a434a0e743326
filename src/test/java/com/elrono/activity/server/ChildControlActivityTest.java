/*
 * Exercises the child time-restriction list and its add form against the test server. The add
 * helper fills the form with an 08:30 start, an 11:00 end and the enable switch, saves, and
 * answers the operation-password prompt. The tests check three things: a wrong password keeps the
 * form open and stores nothing, an end before the start is refused with the reset toast, and
 * deletion needs a swipe, a confirmation and the password, in that order.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrono.bean.Person;
import com.elrono.util.NameCache;
import com.quadanix.mobileapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChildControlActivityTest extends ServerTest {

    /**
     * Opens the add form from the list's right button and fills it in. It returns the form without
     * waiting, so each caller decides whether to wait for the form to finish or for a refusal
     * toast.
     */
    private static ChildControlAddActivity add(ChildControlActivity list, String password) {
        click(list.findViewById(R.id.btn_right));
        Intent next = shadowOf(list).getNextStartedActivity();
        ChildControlAddActivity add = Robolectric.buildActivity(ChildControlAddActivity.class, next).setup().get();
        click(add.findViewById(R.id.ll_start));
        pick(8, 30);
        click(add.findViewById(R.id.ll_end));
        pick(11, 0);
        click(add.findViewById(R.id.ll_enabled));
        click(add.findViewById(R.id.btn_right));
        typeIntoDialog(password);
        return add;
    }

    @Test
    public void aPeriodIsAddedOnlyWithTheOperationPassword() {
        NameCache.clearCache();
        Person ward = ward("13700000501", false);
        ChildControlActivity list = Robolectric.buildActivity(ChildControlActivity.class, intent(ChildControlActivity.class, ward)).setup().get();
        waitFor(() -> rows(list) == 0);

        ChildControlAddActivity refused = add(list, "000000");
        // The password 000000 is expected to be refused: the form stays open and the ward on the
        // server gains no childRestrictedTimePeriod field.
        waitFor(() -> "wrong operation password".equals(toastText()));
        assertEquals(false, refused.isFinishing());
        assertEquals(false, server.person(ward.getId()).has("childRestrictedTimePeriod"));

        ChildControlAddActivity add = add(list, "246810");
        waitFor(add::isFinishing);
        // The result carries no data, so the single row that follows has to come from the list
        // loading the new period itself. The 08:30 and 11:00 picked in the helper are expected to
        // appear as 08:30-11:00.
        shadowOf(list).receiveResult(new Intent(list, ChildControlAddActivity.class), android.app.Activity.RESULT_OK, null);
        waitFor(() -> rows(list) == 1);
        assertEquals(List.of("08:30-11:00"), texts(list(list), R.id.tv_time));
        assertEquals(list.getString(R.string.childControlActivity_on), ((TextView) inRow(list(list), 0, R.id.tv_enabled)).getText().toString());
    }

    @Test
    public void aPeriodEndingBeforeItStartsIsNotSaved() {
        Person ward = ward("13700000506", false);
        ChildControlActivity list = Robolectric.buildActivity(ChildControlActivity.class, intent(ChildControlActivity.class, ward)).setup().get();
        click(list.findViewById(R.id.btn_right));
        ChildControlAddActivity add = open(list, ChildControlAddActivity.class);
        // The start of 11:00 lies after the end of 08:30, so the save is expected to stop at once
        // with the reset toast and leave the form open.
        click(add.findViewById(R.id.ll_start));
        pick(11, 0);
        click(add.findViewById(R.id.ll_end));
        pick(8, 30);
        click(add.findViewById(R.id.btn_right));
        assertEquals(add.getString(R.string.childControlAddActivity_toast_reset), toastText());
        assertEquals(false, add.isFinishing());
    }

    @Test
    public void aPeriodIsDeletedOnceTheDeletionIsConfirmed() {
        NameCache.clearCache();
        Person ward = ward("13700000507", false);
        ChildControlActivity list = Robolectric.buildActivity(ChildControlActivity.class, intent(ChildControlActivity.class, ward)).setup().get();
        waitFor(() -> rows(list) == 0);
        waitFor(add(list, "246810")::isFinishing);
        shadowOf(list).receiveResult(new Intent(list, ChildControlAddActivity.class), android.app.Activity.RESULT_OK, null);
        waitFor(() -> rows(list) == 1);

        // Deleting takes four steps in order: swipe the row open, tap its delete control, confirm
        // the alert, then give the password.
        swipeOpen(list(list), 0);
        tap(list(list), inRow(list(list), 0, R.id.delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.childControlActivity_alert_message), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        typeIntoDialog("246810");
        // The server keeps the childRestrictedTimePeriod object and only its periods array
        // empties, so the wait checks that array's size.
        waitFor(() -> server.person(ward.getId()).getAsJsonObject("childRestrictedTimePeriod").getAsJsonArray("periods").size() == 0);
    }
}
