/*
 * Checks password recovery by SMS. A registered mobile requests a code, the code the server
 * recorded for that mobile is typed back with a new password, and the screen must finish with its
 * done toast. The new password is then proven by authenticating through the API directly and
 * reading back the same mobile.
 */
package com.elrono.activity.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elrono.AppTest;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest extends AppTest {

    @Test
    public void theSmsCodeSetsANewPassword() {
        register("13800000011", "password1");
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile)).setText("13800000011");
        activity.findViewById(R.id.btn_code).performClick();
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // this mobile before reading it into the field.
        waitFor(() -> server.lastVerifyCode("13800000011") != null);
        ((EditText) activity.findViewById(R.id.code)).setText(server.lastVerifyCode("13800000011"));
        ((EditText) activity.findViewById(R.id.password)).setText("password2");
        activity.findViewById(R.id.submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.findPasswordActivity_toast_done), toastText());
        assertEquals("13800000011", ApiServiceFactory.getInstance()
                .clientAuth("13800000011", "password2", "", "android", "v1").blockingGet().getMobile());
    }
}
