/*
 * Drives the registration screen with Robolectric against the app server. The first test asks for
 * a verify code, reads it back from the server, registers, fills in sex and name on the profile
 * screen and saves. It then checks that the name reached both Person.me() and the server's stored
 * record. The second test registers with a Person handed in and checks that no dialog is left
 * showing. Each test uses its own mobile because the server refuses a mobile that is already
 * registered.
 */
package com.elrono.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elrono.AppTest;
import com.elrono.activity.MainActivity;
import com.elrono.activity.manager.EditTextActivity;
import com.elrono.activity.user.UserInfoActivity;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest extends AppTest {

    @Test
    public void aNewUserRegistersAndCompletesTheProfile() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.mobile)).setText("13800000021");
        // Asks the server for a code. The server stores a random six-digit code per mobile, and
        // lastVerifyCode returns it until a registration uses it up.
        regist.findViewById(R.id.btn_code).performClick();
        // The code exists only once the server has answered the request, so the test waits instead
        // of reading it at once.
        waitFor(() -> server.lastVerifyCode("13800000021") != null);
        ((EditText) regist.findViewById(R.id.code)).setText(server.lastVerifyCode("13800000021"));
        ((EditText) regist.findViewById(R.id.password)).setText("password1");
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        // Registers with the mobile, the code just issued, a password and the ticked box. A wrong
        // or already-used code would be refused with BAD_VERIFY_CODE.
        regist.findViewById(R.id.regist).performClick();

        // Registration ends in the profile, in its register mode (data0 = true).
        UserInfoActivity info = open(regist, UserInfoActivity.class);

        // Opens the sex picker and picks its first item. The idle call below lets this click
        // finish before the next one.
        info.findViewById(R.id._sex).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // ButterKnife takes one click per main-loop turn.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id._name).performClick();
        // The name field opens EditTextActivity for a result. The test answers it directly under
        // the "RESULT" key, as the editor would.
        Intent editor = started(info, EditTextActivity.class);
        shadowOf(info).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("RESULT", "Ann"));
        info.findViewById(R.id.btn_right).performClick();

        // Saving the profile ends by starting MainActivity.
        started(info, MainActivity.class);
        assertEquals("Ann", Person.me().getName());
        // At registration the server sets the name to the mobile, so reading "Ann" here shows the
        // save reached the server.
        assertEquals("Ann", server.personByMobile("13800000021").get("name").getAsString());
    }

    @Test
    public void withAPersonHandedInRegisteringShowsNoEndlessLoading() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, intent(RegistActivity.class, new Person())).setup().get();
        ((EditText) regist.findViewById(R.id.mobile)).setText("13800000022");
        ((EditText) regist.findViewById(R.id.code)).setText("1234");
        ((EditText) regist.findViewById(R.id.password)).setText("password1");
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        regist.findViewById(R.id.regist).performClick();
        // Runs the main-loop work left by the click, so a dialog opened and never closed would
        // still be the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
