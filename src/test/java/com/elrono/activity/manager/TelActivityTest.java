package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elrono.activity.server.ServerTest;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelActivityTest extends ServerTest {

    private static String text(TelActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the row's editor, saves the name (when not the ward's row) and number, and hands the result back. */
    private static void set(TelActivity tel, int row, String name, String number) {
        click(tel.findViewById(row));
        Intent next = shadowOf(tel).getNextStartedActivity();
        SetTelActivity set = Robolectric.buildActivity(SetTelActivity.class, next).setup().get();
        if (name != null) ((TextView) set.findViewById(R.id.et_name)).setText(name);
        ((TextView) set.findViewById(R.id.et_tel)).setText(number);
        click(set.findViewById(R.id.btn_right));
        waitFor(set::isFinishing);
        shadowOf(tel).receiveResult(next, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    @Test
    public void aFamilyNumberAndTheWardsOwnAreSetAndShown() {
        Person ward = ward("13700000602", true);
        TelActivity tel = Robolectric.buildActivity(TelActivity.class, intent(TelActivity.class, ward)).setup().get();
        set(tel, R.id.ll_family, "Grandma", "13911112222");
        assertEquals("Grandma 13911112222", text(tel, R.id.tv_family_n) + " " + text(tel, R.id.tv_family));
        assertEquals("13911112222", server.person(ward.getId()).getAsJsonObject("relativesPhoneNumber").get("Grandma").getAsString());

        set(tel, R.id.ll_ward, null, "13822223333");
        assertEquals("13822223333", text(tel, R.id.tv_ward));
        assertEquals("13822223333", server.person(ward.getId()).get("mobile").getAsString());
    }
}
