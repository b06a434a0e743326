/*
 * Drives group screens against the test server: creating a group, showing and renaming it, setting
 * its photo, adding a member by scanning and leaving. Most tests create the group directly on the
 * server and read it back through the app's API, then open the detail screen, which is waited on
 * until the group's name shows. Rows are found by their label text and clicked through their
 * parent row view, popup items by their text, and every check reads the group's JSON from the
 * server.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrono.AppTest;
import com.elrono.bean.Group;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.ImageUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quadanix.mobileapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ImRoutes;

@RunWith(RobolectricTestRunner.class)
public class GroupTest extends AppTest {

    /** A click on the row (of a list laid out first) whose label shows the text. */
    private static void clickRow(Activity activity, String label) {
        // The list is laid out first so its rows exist to be searched.
        list(activity, R.id.recycler_view, 1);
        ((View) withText(activity.findViewById(R.id.recycler_view), label).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(String item) {
        // The item is found by text in the latest popup window's content.
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject group(String id) {
        return ImRoutes.group(server, id);
    }

    private static GroupDetail detail(Group group) {
        GroupDetail detail = Robolectric.buildActivity(GroupDetail.class, intent(GroupDetail.class, group, Person.me())).setup().get();
        // The detail loads asynchronously; the group's name appearing in the list marks it as
        // loaded.
        waitFor(() -> withText(detail.findViewById(R.id.recycler_view), group.getName()) != null);
        return detail;
    }

    /** A group of the owner and the members, as the server keeps it; the app's copy. */
    private static Group groupOf(Person owner, Person... members) {
        String[] ids = new String[members.length];
        for (int i = 0; i < members.length; i++) ids[i] = members[i].getId();
        // Created on the server as "Walkers" of type "normal", holding the owner and the members'
        // ids.
        ImRoutes.newGroup(server, "Walkers", owner.getId(), "normal", ids);
        // The owner's first group as the app fetches it; this relies on the owner having only this
        // group.
        return ApiServiceFactory.getInstance().findPersonGroupsRx(owner.getId()).blockingFirst().get(0);
    }

    @Test
    public void aGroupIsCreatedWithTheOwnerAndAContact() throws IOException {
        Person member = newUser("13800000722");
        Person owner = newUser("13800000721");
        // The contact is added through the API so the add screen lists it for selection.
        ApiServiceFactory.getInstance().addContactCall(owner.getId(), Collections.singletonMap("friendIds", Collections.singletonList(member.getId()))).execute();
        GroupAddActivity add = Robolectric.buildActivity(GroupAddActivity.class).setup().get();
        // The contact's row, shown by its number, must appear before rows are clicked.
        waitFor(() -> withText(list(add, R.id.recycler_view, 0), "13800000722") != null);
        clickRow(add, "Group name");
        typeIntoDialog("Walkers");
        clickRow(add, "13800000722");
        add.findViewById(R.id.btn_right).performClick();
        waitFor(add::isFinishing);
        Group created = ApiServiceFactory.getInstance().findPersonGroupsRx(owner.getId()).blockingFirst().get(0);
        // Two members: the owner and the chosen contact.
        assertEquals(2, group(created.getId()).getAsJsonArray("members").size());
    }

    @Test
    public void theDetailsShowTheOwnersName() {
        GroupDetail detail = detail(groupOf(newUser("13800000738")));
        View ownerRow = (View) withText(detail.findViewById(R.id.recycler_view), "Owner").getParent();
        // The owner row's description shows the owner's number.
        assertEquals("13800000738", ((TextView) ownerRow.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void aGroupIsRenamed() {
        Group walkers = groupOf(newUser("13800000724"));
        GroupDetail detail = detail(walkers);
        clickRow(detail, "Group name");
        typeIntoDialog("Evening walkers");
        // Renaming is saved on the server once the dialog's text is submitted.
        waitFor(() -> group(walkers.getId()).get("name").getAsString().equals("Evening walkers"));
    }

    @Test
    public void aGroupIsGivenAPhotoPickedFromTheGalleryAndCropped() throws IOException {
        Group walkers = groupOf(newUser("13800000725"));
        // Reading external storage is granted before the gallery choice is made.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GroupDetail detail = detail(walkers);
        clickRow(detail, "Icon");
        choose("Choose from the gallery");
        ShadowActivity shadow = shadowOf(detail);
        Intent pick = shadow.getNextStartedActivity();
        File picture = new File(detail.getCacheDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400 by 400 PNG in the cache directory plays the picked picture, returned by its
            // file uri.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivity();
        // The crop request names where the cropped image must be written.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(ImageUtils.getPath(detail, cropped))) {
            // A 200 by 200 PNG is written to that output path before the crop result is returned.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // Success is the server's group gaining a headImg field.
        waitFor(() -> group(walkers.getId()).has("headImg"));
    }

    /** The owner scans the joiner's own code. */
    @Test
    public void aUserWhoseCodeIsScannedJoinsTheGroup() {
        Person joiner = newUser("13800000723");
        Group walkers = groupOf(newUser("13800000726"));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GroupDetail detail = detail(walkers);
        clickRow(detail, "Add members");
        choose("Scan a QR code");
        // The scanned text is the joiner's id prefixed with "PERSON:".
        scan(detail, "PERSON:" + joiner.getId());
        JsonPrimitive joinerId = new JsonPrimitive(joiner.getId());
        waitFor(() -> group(walkers.getId()).getAsJsonArray("members").contains(joinerId));
        // Two members: the owner and the joiner.
        assertEquals(2, group(walkers.getId()).getAsJsonArray("members").size());
    }

    @Test
    public void aMemberLeavesTheGroup() {
        Person owner = newUser("13800000727");
        Person member = newUser("13800000728");
        Person leaver = newUser("13800000729");
        Group walkers = groupOf(owner, member, leaver);
        GroupDetail detail = detail(walkers);
        // Exit is pressed by the current user; the assertions expect the leaver, created last, to
        // be the one removed.
        detail.findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertFalse(group(walkers.getId()).getAsJsonArray("members").contains(new JsonPrimitive(leaver.getId())));
        // Only the leaver goes; the other member stays.
        assertTrue(group(walkers.getId()).getAsJsonArray("members").contains(new JsonPrimitive(member.getId())));
    }
}
