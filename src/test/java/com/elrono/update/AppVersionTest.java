/*
 * Drives the main screen's update check end to end under Robolectric. The first launch finds
 * nothing published and ends in a no-new-version toast. A version-2 package is then published on
 * the test server, and a second launch shows an update dialog whose positive button downloads the
 * package. The download is checked by reading the file named in the final toast from the
 * AppVersion folder of the external cache and comparing its bytes with those published. The
 * downloader service is bound before any activity starts, so the setup order matters.
 */
package com.elrono.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.elrono.AppTest;
import com.elrono.activity.MainActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import standin.server.UpdateRoutes;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest extends AppTest {

    @Test
    public void theMainScreenChecksForANewerVersionAndFetchesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download service runs in this process here (Robolectric binds no services itself).
        FileDownloader.disableAvoidDropFrame();
        // The service is created by hand and registered under its component name, so the
        // downloader's bind request receives this binder.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));

        signIn("13800000991");      // the main screen follows a login
        Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing is published yet, so the check must end in this toast rather than a dialog.
        waitFor(() -> "No new version".equals(toastText()));

        byte[] apk = {1, 2, 3, 4};
        // Version code 2 is published for this very package, so only the second launch finds an
        // update.
        UpdateRoutes.publish(server, app.getPackageName(), 2, "2.0", apk, "Faster maps");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("New version 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> toastText() != null && toastText().startsWith("Downloaded"));
        // The toast carries the file name after the "Downloaded " prefix; stripping the prefix
        // gives the name inside the cache's AppVersion folder.
        File file = new File(new File(app.getExternalCacheDir(), "AppVersion"), toastText().substring("Downloaded ".length()));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
