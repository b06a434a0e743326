/*
 * Exercises a ward's management screens: the wards list, the ward hub opened from a row, and the
 * ward info screen opened from the hub. Rows are reached by raw touch events dispatched to the
 * list, which also swipe a row's menu open for unbinding. The tests change the watch by typed IMEI
 * or scan, refuse a watch bound elsewhere, keep an SOS switch, edit the name, upload a photo and
 * unbind. Each result is checked against the server's stored person and device records.
 */
package com.elrono.activity.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elrono.activity.server.ServerTest;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WardManageTest extends ServerTest {

    private static RecyclerView loadedList(WardListActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The list fills from the server after setup, so the method waits until a row with a
        // non-empty name is laid out.
        waitFor(() -> row(rows) != null);
        return rows;
    }

    /** The ward's row (the list's only one with a name). */
    private static View row(RecyclerView rows) {
        // Only laid-out children are scanned. Rows without a name view or with empty text are
        // skipped, and null is returned when none has text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().length() > 0) return rows.getChildAt(i);
        }
        return null;
    }

    /** A finger on the list: down at the view's centre, moved by dx, up. */
    private static void touch(RecyclerView rows, View target, float dx) {
        int[] list = new int[2], at = new int[2];
        rows.getLocationInWindow(list);
        target.getLocationInWindow(at);
        // x is the target's left edge relative to the list plus half its width, capped at 20. A
        // 480-wide row at the list's edge gives x = 20, while a 30-wide button gives its centre,
        // 15. y is always the vertical centre.
        float x = at[0] - list[0] + Math.min(target.getWidth() / 2f, 20), y = at[1] - list[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The events share down time t and are stamped t, t+20 and t+40. The move is sent only for
        // a nonzero dx, so dx 0 is a tap and a negative dx is a leftward swipe.
        if (dx != 0) rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Idling runs the click or swipe work that the events posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub of the guardian's (only) ward, opened from the wards list. */
    private static WardDetailActivity openHub() {
        WardListActivity list = Robolectric.buildActivity(WardListActivity.class).setup().get();
        RecyclerView rows = loadedList(list);
        touch(rows, row(rows), 0);
        WardDetailActivity detail = open(list, WardDetailActivity.class);
        // Idling after opening lets the hub's posted loading fill its fields before callers read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static WardInfoActivity openInfo() {
        WardDetailActivity detail = openHub();
        detail.findViewById(R.id.ll_head).performClick();
        return open(detail, WardInfoActivity.class);
    }

    /** The hub's watch entry: an IMEI typed in. */
    private static void typeImei(WardDetailActivity hub, String imei) {
        hub.findViewById(R.id.ll_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imei).performClick();
        // The typed IMEI is entered into the input dialog that the imei option opens.
        typeIntoDialog(imei);
    }

    /** The IMEI of the watch the server holds on the ward. */
    private static String watchOf(Person ward) {
        // The IMEI is read from the server's record rather than the screen, so it reflects what
        // was saved.
        return server.person(ward.getId()).getAsJsonObject("device").get("imei").getAsString();
    }

    @Test
    public void aNewImeiTypedInTheHubIsKeptAndTheOldWatchIsFree() {
        signIn("13800000064");
        Person ward = wardWithWatch("860000000000064", "Grandma Qian");
        server.addDevice("860000000000065", "A");
        WardDetailActivity hub = openHub();
        typeImei(hub, "860000000000065");
        // The hub saves asynchronously, so the test waits for the server's IMEI to change before
        // checking the hub field and that the old watch has no person.
        waitFor(() -> "860000000000065".equals(watchOf(ward)));
        assertEquals("860000000000065", text(hub, R.id.tv_device));
        assertEquals(0, server.device("860000000000064").getAsJsonArray("person").size());
    }

    @Test
    public void aNewWatchScannedInTheHubIsKept() {
        signIn("13800000065");
        Person ward = wardWithWatch("860000000000066", "Grandpa Qian");
        server.addDevice("860000000000067", "A");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        WardDetailActivity hub = openHub();
        hub.findViewById(R.id.ll_device).performClick();
        // Choosing scan in the device dialog starts the capture screen, whose result scan
        // supplies.
        ShadowDialog.getLatestDialog().findViewById(R.id.scan).performClick();
        scan(hub, "DEVICE:860000000000067");
        waitFor(() -> "860000000000067".equals(watchOf(ward)));
        assertEquals(0, server.device("860000000000066").getAsJsonArray("person").size());
    }

    @Test
    public void aWatchBoundToAnotherWardIsRefused() {
        signIn("13800000066");
        wardWithWatch("860000000000068", "Grandpa Zheng");      // another guardian's ward wears it
        // Signing in as a second user makes every later hub belong to this user, whose only ward
        // wears the 069 watch.
        signIn("13800000067");
        Person ward = wardWithWatch("860000000000069", "Grandma Zheng");
        typeImei(openHub(), "860000000000068");
        waitFor(() -> toastText() != null);
        assertEquals("Device bound", toastText());
        // The refusal leaves the ward's watch unchanged.
        assertEquals("860000000000069", watchOf(ward));
    }

    @Test
    public void theSosSwitchOfATypeZWatchIsKept() {
        signIn("13800000068");
        // A type "Z" watch on a ward without groups; its hub shows the SOS setting as "Don't
        // allow" at first.
        wardWithoutGroups("860000000000070", "Z", "Grandpa Zhou");
        WardDetailActivity hub = openHub();
        assertEquals("Don't allow", text(hub, R.id.tv_iot_device));
        hub.findViewById(R.id.ll_iot_device).performClick();
        // Option 0 of the picker is expected to set "Allow".
        pick(0);
        waitFor(() -> "Allow".equals(text(hub, R.id.tv_iot_device)));
        // A freshly opened hub reads the setting again, so "Allow" there shows that it was saved
        // and not only displayed.
        WardDetailActivity again = openHub();
        waitFor(() -> "Allow".equals(text(again, R.id.tv_iot_device)));
    }

    @Test
    public void theWardsDetailAndInfoOpenAndAnEditedNameShowsAfterReopening() {
        signIn("13800000061");
        Person ward = wardWithWatch("860000000000061", "Grandma Zhao");
        WardInfoActivity info = openInfo();
        assertEquals("Grandma Zhao", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());

        info.findViewById(R.id.ll_name).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT", "Grandma Li"));
        // The name editor's result is handed back directly, and the test waits for the server to
        // store the new name.
        waitFor(() -> "Grandma Li".equals(server.person(ward.getId()).get("name").getAsString()));

        // A freshly opened info screen must show the saved name.
        assertEquals("Grandma Li", ((TextView) openInfo().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aPhotoPickedForTheWardIsUploadedAndSaved() throws Exception {
        signIn("13800000063");
        Person ward = wardWithWatch("860000000000063", "Grandma Sun");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WardInfoActivity info = openInfo();
        info.findViewById(R.id.ll_icon).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup items = (android.view.ViewGroup) popup.getContentView();
        // The icon click shows a popup window, and its second-to-last item is the gallery option.
        items.getChildAt(items.getChildCount() - 2).performClick();      // the gallery, above "cancel"
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(info).getNextStartedActivity();
        // The gallery result is a file Uri of the test PNG; the screen then starts a crop
        // activity.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png())));
        Intent crop = shadowOf(info).getNextStartedActivity();
        android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The crop is never run, so the PNG is copied to the path behind the crop's EXTRA_OUTPUT
        // Uri before the crop result is returned with no data.
        java.nio.file.Files.copy(png().toPath(), new java.io.File(com.elrono.util.ImageUtils.getPath(info, out)).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        
        // The upload and save run in the background, so the test waits until the ward's record has
        // a headImg.
        waitFor(() -> server.person(ward.getId()).has("headImg"));
        String file = server.person(ward.getId()).get("headImg").getAsString();
        // The uploaded file is fetched back through the API, and its byte count is compared with
        // the PNG's.
        assertEquals(png().length(), ApiServiceFactory.getInstance().getFiles(file).toBlocking().first().bytes().length);
    }

    private static java.io.File png() throws java.io.IOException {
        // Created once in the temp directory as an 8 by 8 PNG with the default all-black pixels,
        // then reused by later calls.
        java.io.File f = new java.io.File(System.getProperty("java.io.tmpdir"), "ward-photo.png");
        if (!f.exists()) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            javax.imageio.ImageIO.write(image, "png", f);
        }
        return f;
    }

    @Test
    public void theMainGuardianUnbindsTheWatch() {
        signIn("13800000062");
        Person ward = wardWithWatch("860000000000062", "Grandpa Wu");
        WardListActivity list = Robolectric.buildActivity(WardListActivity.class).setup().get();
        RecyclerView rows = loadedList(list);
        touch(rows, row(rows), -300);      // swipe the row's menu open
        // The unbind button in the opened menu is tapped through the list's touch events, and the
        // alert's positive button then confirms.
        touch(rows, row(rows).findViewById(R.id.unbind), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Unbinding clears both sides of the link: the device lists no person, and the ward record
        // loses its device.
        waitFor(() -> server.device("860000000000062").getAsJsonArray("person").size() == 0);
        assertFalse(server.person(ward.getId()).has("device"));
    }
}
