/*
 * Adds a Wi-Fi entry for a ward through the list and add screens and checks both the list and the
 * server. The list opens empty, the toolbar's add item starts the add screen, the network name and
 * password are typed into the dialogs that two rows open, and saving closes the screen. The second
 * test retypes the name over a full selection through an input connection, as a keyboard would,
 * and the shorter name must replace the old one rather than extend it.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectActivityTest extends ServerTest {

    @Test
    public void aWifiEntryIsAdded() {
        Person ward = ward("13700000504", true);
        WifiConnectActivity list = Robolectric.buildActivity(WifiConnectActivity.class, intent(WifiConnectActivity.class, ward)).setup().get();
        // Waiting for zero rows lets the first load finish before anything is added.
        waitFor(() -> rows(list) == 0);
        menu(list, R.id.add);
        Intent next = shadowOf(list).getNextStartedActivity();
        WifiAddActivity add = Robolectric.buildActivity(WifiAddActivity.class, next).setup().get();
        click(add.findViewById(R.id.ll_wifi));
        typeIntoDialog("HomeNet");
        click(add.findViewById(R.id.ll_password));
        typeIntoDialog("secret99");
        click(add.findViewById(R.id.btn_right));
        waitFor(add::isFinishing);
        // RESULT_OK with no data is handed back to the list, which must then show the new entry.
        shadowOf(list).receiveResult(next, android.app.Activity.RESULT_OK, null);
        waitFor(() -> rows(list) == 1);
        assertEquals(List.of("HomeNet"), texts(list(list), R.id.title));
        // The first of the ward's wifiConnections on the server holds the typed network name as
        // its ssid.
        assertEquals("HomeNet", server.person(ward.getId()).getAsJsonArray("wifiConnections").get(0).getAsJsonObject().get("ssid").getAsString());
    }

    @Test
    public void aShorterNameTypedOverTheWholeNameReplacesIt() {
        Person ward = ward("13700000518", true);
        WifiConnectActivity list = Robolectric.buildActivity(WifiConnectActivity.class, intent(WifiConnectActivity.class, ward)).setup().get();
        waitFor(() -> rows(list) == 0);
        menu(list, R.id.add);
        WifiAddActivity add = Robolectric.buildActivity(WifiAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        click(add.findViewById(R.id.ll_wifi));
        typeIntoDialog("HomeNetwork");

        // Opening the name row again brings up the dialog with the name typed before.
        click(add.findViewById(R.id.ll_wifi));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = first(dialog.getWindow().getDecorView(), EditText.class);
        name.selectAll();
        // commitText replaces the selected text, as a keyboard does; with 1 the cursor lands after
        // the new text, so the field holds only the shorter name.
        name.onCreateInputConnection(new EditorInfo()).commitText("Home", 1);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        click(add.findViewById(R.id.ll_password));
        typeIntoDialog("secret99");
        click(add.findViewById(R.id.btn_right));
        waitFor(add::isFinishing);
        // The saved ssid must be the short name alone, not the two names joined.
        assertEquals("Home", server.person(ward.getId()).getAsJsonArray("wifiConnections").get(0).getAsJsonObject().get("ssid").getAsString());
    }
}
