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

import com.elrono.AppTest;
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
public class WardManageTest extends AppTest {

    private static RecyclerView loadedList(WardListActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> row(rows) != null);
        return rows;
    }

    /** The ward's row (the list's only one with a name). */
    private static View row(RecyclerView rows) {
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
        float x = at[0] - list[0] + Math.min(target.getWidth() / 2f, 20), y = at[1] - list[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WardInfoActivity openInfo() {
        WardListActivity list = Robolectric.buildActivity(WardListActivity.class).setup().get();
        RecyclerView rows = loadedList(list);
        touch(rows, row(rows), 0);
        WardDetailActivity detail = open(list, WardDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.ll_head).performClick();
        return open(detail, WardInfoActivity.class);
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
        waitFor(() -> "Grandma Li".equals(server.person(ward.getId()).get("name").getAsString()));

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
        items.getChildAt(items.getChildCount() - 2).performClick();      // the gallery, above "cancel"
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png())));
        Intent crop = shadowOf(info).getNextStartedActivity();
        android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(png().toPath(), new java.io.File(com.elrono.util.ImageUtils.getPath(info, out)).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        
        waitFor(() -> server.person(ward.getId()).has("headImg"));
        String file = server.person(ward.getId()).get("headImg").getAsString();
        assertEquals(png().length(), ApiServiceFactory.getInstance().getFiles(file).toBlocking().first().bytes().length);
    }

    private static java.io.File png() throws java.io.IOException {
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
        touch(rows, row(rows).findViewById(R.id.unbind), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> server.device("860000000000062").getAsJsonArray("person").size() == 0);
        assertFalse(server.person(ward.getId()).has("device"));
    }
}
