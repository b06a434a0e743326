package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.activity.server.ServerTest;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AngelNumberActivityTest extends ServerTest {

    /** Fills the add or edit screen the list opened, saves and hands its result back. */
    private static void save(AngelNumberActivity list, String name, String number) {
        Intent next = shadowOf(list).getNextStartedActivity();
        AngelAddNumActivity add = Robolectric.buildActivity(AngelAddNumActivity.class, next).setup().get();
        ((TextView) add.findViewById(R.id.et_name)).setText(name);
        ((TextView) add.findViewById(R.id.et_tel)).setText(number);
        click(add.findViewById(R.id.btn_right));
        waitFor(add::isFinishing);
        shadowOf(list).receiveResult(next, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void twoNumbersAreSetOneEditedAndOneDeleted() {
        Person ward = ward("13700000603", true);
        AngelNumberActivity list = Robolectric.buildActivity(AngelNumberActivity.class, intent(AngelNumberActivity.class, ward)).setup().get();
        waitFor(() -> list.status == BaseRecycleActivity.STATE_EMPTY);
        click(list.findViewById(R.id.btn_right));
        save(list, "Mum", "13900000011");
        click(list.findViewById(R.id.btn_right));
        save(list, "Dad", "13900000012");
        tap(list(list), inRow(list(list), 1, R.id.tv_name));
        save(list, "Father", "13900000013");
        assertEquals(List.of("Mum", "Father"), texts(list(list), R.id.tv_name));

        deleteRow(list, 0);
        waitFor(() -> texts(list(list), R.id.tv_name).equals(List.of("Father")));
        assertEquals("{\"name\":\"Father\",\"number\":\"13900000013\"}",
                server.person(ward.getId()).getAsJsonObject("angelPhoneNumber").getAsJsonArray("whitelist").get(0).toString());
    }
}
