/*
 * Covers the login screen and the start screen's choice between login and main. typeIn fills both
 * fields and clicks login without waiting. Each test then waits on its own signal:
 * MainActivity.active becoming true, a toast appearing, or a started intent. The restart check
 * relies on the token that DataManager holds after a successful login.
 */
package com.elrono.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.elrono.AppTest;
import com.elrono.StartActivity;
import com.elrono.activity.MainActivity;
import com.elrono.bean.Person;
import com.elrono.util.DataManager;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    /**
     * Builds a fresh LoginActivity on every call. The outcome of the click arrives later, so
     * callers must wait for it themselves.
     */
    private static LoginActivity typeIn(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void withoutTokenTheStartOpensLogin() {
        Robolectric.buildActivity(StartActivity.class).setup();
        // With no stored token, the start screen must start login, and the check reads the
        // application's started queue.
        started(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    @Test
    public void loginOpensMainAndTheTokenRestoresTheSession() {
        register("13800000001", "password1");
        typeIn("13800000001", "password1");
        waitFor(() -> MainActivity.active);
        started(RuntimeEnvironment.getApplication(), MainActivity.class);
        assertNotNull(DataManager.getAuthString(DataManager.KEY_TOKEN));
        assertEquals("13800000001", Person.me().getMobile());

        // After a restart the stored token leads straight to the main screen.
        MainActivity.active = false;
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> MainActivity.active);
        started(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        register("13800000002", "password2");
        typeIn("13800000002", "not-it");
        waitFor(() -> toastText() != null);
        // The toast must show the server's error message as the server sent it.
        assertEquals("wrong mobile or password", toastText());
    }

    @Test
    public void anEmptyMobileIsRefused() {
        typeIn("", "password");
        // An empty mobile is rejected before any request, so the toast is checked right after the
        // click with no wait.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.findPasswordActivity_toast_input_phone),
                toastText());
    }
}
