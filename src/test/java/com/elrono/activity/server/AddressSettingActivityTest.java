/*
 * Drives the ward's location-fence screen and its add form against the test server, checking both
 * what the list shows and what the server stores under "lbsAddress". One test adds a fence through
 * the add form, passes the form's result back to the list, switches the fence off, and deletes it
 * from a fresh screen. The other two check that an empty custom radius leaves the radius label
 * unchanged, and that touching the upload-interval bar without moving it keeps the stored
 * interval. Each step waits on the UI or the server before the next one, so the order of calls
 * matters.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;


import com.elrono.activity.address.AddressAddActivity;
import com.elrono.activity.address.AddressSettingActivity;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerRoutes;

@RunWith(RobolectricTestRunner.class)
public class AddressSettingActivityTest extends ServerTest {

    @Test
    public void aFenceIsAddedSwitchedOffAndDeleted() {
        Person ward = ward("13700000505", true);
        AddressSettingActivity fences = Robolectric.buildActivity(AddressSettingActivity.class, intent(AddressSettingActivity.class, ward)).setup().get();
        // The list must first settle at zero rows, so that the later count of one can only come
        // from the fence added here.
        waitFor(() -> rows(fences) == 0);
        menu(fences, R.id.add);
        Intent add = shadowOf(fences).getNextStartedActivity();
        AddressAddActivity form = Robolectric.buildActivity(AddressAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_address)).setText("School gate");
        click(form.findViewById(R.id.tv_next));
        waitFor(form::isFinishing);
        // Robolectric does not deliver activity results by itself, so the form's result intent is
        // handed back to the list before the row count is checked.
        shadowOf(fences).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> rows(fences) == 1);
        assertEquals(1, ServerRoutes.places(server, "lbsAddress", ward.getId()).size());

        // Tapping the row's switch is expected to show the switched-off toast and to write
        // enableLBS false on the server's single fence.
        tap(list(fences), inRow(list(fences), 0, R.id.sc_enableLBS));
        waitFor(() -> fences.getString(R.string.addressSettingActivity_toast_close).equals(toastText()));
        assertEquals(false, ServerRoutes.places(server, "lbsAddress", ward.getId()).get(0).getAsJsonObject().get("enableLBS").getAsBoolean());

        // A fresh screen reads the fence back from the server, which shows that the off state is
        // stored and not only held in the first screen's view.
        AddressSettingActivity again = Robolectric.buildActivity(AddressSettingActivity.class, intent(AddressSettingActivity.class, ward)).setup().get();
        waitFor(() -> rows(again) == 1);
        assertEquals(false, ((androidx.appcompat.widget.SwitchCompat) inRow(list(again), 0, R.id.sc_enableLBS)).isChecked());
        deleteRow(again, 0);
        waitFor(() -> rows(again) == 0);
        assertEquals(0, ServerRoutes.places(server, "lbsAddress", ward.getId()).size());
    }

    @Test
    public void anEmptyCustomRadiusIsIgnored() {
        Person ward = ward("13700000508", true);
        AddressSettingActivity fences = Robolectric.buildActivity(AddressSettingActivity.class, intent(AddressSettingActivity.class, ward)).setup().get();
        waitFor(() -> rows(fences) == 0);
        menu(fences, R.id.add);
        AddressAddActivity form = open(fences, AddressAddActivity.class);
        ((EditText) form.findViewById(R.id.et_address)).setText("School gate");
        shadowOf(Looper.getMainLooper()).idle();    // the map moves to the place found
        click(form.findViewById(R.id._lbs));
        chooseItem(4);    // Custom
        typeIntoDialog("");
        // With an empty custom value, the radius label still reads the form's unset text.
        assertEquals(form.getString(R.string.addressAddActivity_set), text(form, R.id.lbs));
    }

    @Test
    public void anIntervalTouchedButNotMovedStaysTheSame() {
        Person ward = ward("13700000509", true);
        // The interval is stored on the server as 30 before the screen opens, so the label and the
        // stored value both start from a known number.
        ward.setUploadInterval(30);
        ApiServiceFactory.getInstance().updatePersonAndGroups(null, ward.getId(), ward).toBlocking().first();
        AddressSettingActivity fences = Robolectric.buildActivity(AddressSettingActivity.class, intent(AddressSettingActivity.class, ward)).setup().get();
        waitFor(() -> text(fences, R.id.tv_time).contains("30"));
        SeekBar interval = fences.findViewById(R.id.seek_bar);
        // Start and stop tracking with no progress change in between acts as a touch that never
        // moves the thumb. The test still expects the updated toast and an unchanged 30 on the
        // server.
        shadowOf(interval).getOnSeekBarChangeListener().onStartTrackingTouch(interval);
        shadowOf(interval).getOnSeekBarChangeListener().onStopTrackingTouch(interval);
        waitFor(() -> fences.getString(R.string.addressSettingActivity_toast_lbs_updated_successfully).equals(toastText()));
        assertEquals(30, server.person(ward.getId()).get("uploadInterval").getAsInt());
    }
}
