/*
 * Sets a named family number and the ward's own mobile through the set-number screen, and checks
 * each one on screen and on the server. The family entry is keyed by its name under
 * relativesPhoneNumber, and the ward's number replaces its mobile.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;


import com.elrono.activity.server.ServerTest;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelActivityTest extends ServerTest {

    @Test
    public void aFamilyNumberAndTheWardsOwnAreSetAndShown() {
        Person ward = ward("13700000602", true);
        TelActivity tel = Robolectric.buildActivity(TelActivity.class, intent(TelActivity.class, ward)).setup().get();
        click(tel.findViewById(R.id.ll_family));
        saveNumber(tel, SetTelActivity.class, "Grandma", "13911112222");
        assertEquals("Grandma 13911112222", text(tel, R.id.tv_family_n) + " " + text(tel, R.id.tv_family));
        assertEquals("13911112222", server.person(ward.getId()).getAsJsonObject("relativesPhoneNumber").get("Grandma").getAsString());

        click(tel.findViewById(R.id.ll_ward));
        // The ward's own number takes no name, hence the null name.
        saveNumber(tel, SetTelActivity.class, null, "13822223333");
        assertEquals("13822223333", text(tel, R.id.tv_ward));
        assertEquals("13822223333", server.person(ward.getId()).get("mobile").getAsString());
    }
}
