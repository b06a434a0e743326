package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;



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

    @Test
    public void twoNumbersAreSetOneEditedAndOneDeleted() {
        Person ward = ward("13700000603", true);
        AngelNumberActivity list = Robolectric.buildActivity(AngelNumberActivity.class, intent(AngelNumberActivity.class, ward)).setup().get();
        waitFor(() -> list.status == BaseRecycleActivity.STATE_EMPTY);
        click(list.findViewById(R.id.btn_right));
        saveNumber(list, AngelAddNumActivity.class, "Mum", "13900000011");
        click(list.findViewById(R.id.btn_right));
        saveNumber(list, AngelAddNumActivity.class, "Dad", "13900000012");
        tap(list(list), inRow(list(list), 1, R.id.tv_name));
        saveNumber(list, AngelAddNumActivity.class, "Father", "13900000013");
        assertEquals(List.of("Mum", "Father"), texts(list(list), R.id.tv_name));

        deleteRow(list, 0);
        waitFor(() -> texts(list(list), R.id.tv_name).equals(List.of("Father")));
        assertEquals("{\"name\":\"Father\",\"number\":\"13900000013\"}",
                server.person(ward.getId()).getAsJsonObject("angelPhoneNumber").getAsJsonArray("whitelist").get(0).toString());
    }
}
