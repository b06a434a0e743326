/*
 * Drives the add-user screen through its scan button under Robolectric and checks that a scanned
 * "PERSON:" code naming an existing user opens the detail screen with that user's phone number.
 * Two users are created, so the detail screen must show the one named in the code rather than
 * simply the latest one. The second test runs the real capture activity with a blank first frame,
 * supplied through the "zxingdemo.camera.image" system property, to show that a frame without a
 * code does not end the scan. The scanner's result is then handed back to the add screen by hand.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import example.com.zxingdemo.MipcaActivityCapture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest extends AppTest {

    @Test
    public void scanningAUsersOwnCodeOpensThatUser() {
        Person shown = newUser("13800000751");
        newUser("13800000752");
        // The camera permission is granted before the screen is built, so the scan click proceeds
        // with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserAddActivity add = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        add.findViewById(R.id.scan).performClick();
        scan(add, "PERSON:" + shown.getId());

        UserAddDetailActivity detail = open(add, UserAddDetailActivity.class);
        assertEquals("13800000751", ((TextView) detail.findViewById(R.id.tel)).getText().toString());
    }

    @Test
    public void aFirstFrameWithoutACodeDoesNotStopTheScanner() throws IOException {
        Person shown = newUser("13800000763");
        newUser("13800000764");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserAddActivity add = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        add.findViewById(R.id.scan).performClick();
        Intent request = started(add, MipcaActivityCapture.class);
        File dark = File.createTempFile("dark", ".png");
        ImageIO.write(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB), "png", dark);
        // The property is set after the capture Intent exists but before the capture activity is
        // built. It is cleared in the finally block so later tests never read the dark image.
        System.setProperty("zxingdemo.camera.image", dark.getPath());
        try {
            // resumed, not yet idled: its first frame is the dark one; the camera then sees the code
            MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, request).create().start().resume().get();
            showToCamera("PERSON:" + shown.getId());
            waitFor(scanner::isFinishing);
            // The finished scanner's result is not routed back automatically here, so its code and
            // Intent are passed to the add screen under the original request.
            shadowOf(add).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty("zxingdemo.camera.image");
        }

        UserAddDetailActivity detail = open(add, UserAddDetailActivity.class);
        assertEquals("13800000763", ((TextView) detail.findViewById(R.id.tel)).getText().toString());
    }
}
