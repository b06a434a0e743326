/*
 * Exercises a ward's angel-number whitelist screen against the test server. The first test starts
 * from an empty list, adds two entries, edits the second by tapping its name, deletes the first,
 * and checks that the server keeps only the edited entry. The second test seeds one entry through
 * the API. A delete refused for a wrong operation password then leaves that entry in place, so a
 * later add with the right password saves both entries.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.activity.server.ServerTest;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.NameCache;
import com.quadanix.mobileapp.R;

import java.util.ArrayList;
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
        // Tapping the name in row 1 opens the add screen for that entry, so this save replaces the
        // second entry instead of adding a third; that gives the two names asserted next.
        tap(list(list), inRow(list(list), 1, R.id.tv_name));
        saveNumber(list, AngelAddNumActivity.class, "Father", "13900000013");
        assertEquals(List.of("Mum", "Father"), texts(list(list), R.id.tv_name));

        deleteRow(list, 0);
        waitFor(() -> texts(list(list), R.id.tv_name).equals(List.of("Father")));
        assertEquals("{\"name\":\"Father\",\"number\":\"13900000013\"}",
                server.person(ward.getId()).getAsJsonObject("angelPhoneNumber").getAsJsonArray("whitelist").get(0).toString());
    }

    @Test
    public void aDeleteRefusedByThePasswordKeepsTheNumberForTheNextSave() {
        // Starts from an empty name cache, so nothing loaded by an earlier test is seen here.
        NameCache.clearCache();
        Person ward = ward("13700000604", false);
        Person.Whitelist mum = new Person.Whitelist();
        mum.name = "Mum";
        mum.number = "13900000021";
        ward.setAngelPhoneNumber(new Person.AngelPhoneNumber());
        ward.getAngelPhoneNumber().setWhitelist(new ArrayList<>(List.of(mum)));
        // The whitelist is written to the server before the screen is built, so the list opens
        // with exactly one row.
        ApiServiceFactory.getInstance().updatePersonAndGroups("246810", ward.getId(), ward).toBlocking().first();
        AngelNumberActivity list = Robolectric.buildActivity(AngelNumberActivity.class, intent(AngelNumberActivity.class, ward)).setup().get();
        waitFor(() -> rows(list) == 1);

        deleteRow(list, 0);
        typeIntoDialog("000000");
        waitFor(() -> "wrong operation password".equals(toastText()));
        click(list.findViewById(R.id.btn_right));
        AngelAddNumActivity add = open(list, AngelAddNumActivity.class);
        ((TextView) add.findViewById(R.id.et_name)).setText("Dad");
        ((TextView) add.findViewById(R.id.et_tel)).setText("13900000022");
        click(add.findViewById(R.id.btn_right));
        typeIntoDialog("246810");
        waitFor(add::isFinishing);
        // The server array must hold the seeded entry first and the new one second; this shows
        // that the refused delete did not drop the seeded entry from what the save sends.
        assertEquals("[{\"name\":\"Mum\",\"number\":\"13900000021\"},{\"name\":\"Dad\",\"number\":\"13900000022\"}]",
                server.person(ward.getId()).getAsJsonObject("angelPhoneNumber").getAsJsonArray("whitelist").toString());
    }
}
