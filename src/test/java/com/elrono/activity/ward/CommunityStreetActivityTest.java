/*
 * Runs the street and community picker for a ward. It waits for the street prompt and confirms the
 * wheel's first street, then waits for the provider prompt, picks the first provider and confirms
 * again. The result Intent must carry the chosen Street, and the server must store the street's
 * care centre on the ward. The local community database must also hold the street tree so a later
 * visit can read the cache.
 */
package com.elrono.activity.ward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.bean.Street;
import com.quadanix.mobileapp.R;
import com.yiytech.elderguardian.dao.data.CommunityDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityStreetActivityTest extends AppTest {

    @Test
    public void aStreetAndItsCommunityAreChosenSavedAndCached() {
        signIn("13800000041");
        Person ward = wardWithWatch("860000000000041", "Grandma");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityStreetActivity.class)
                .putExtra(CommunityStreetActivity.EXTRA_PERSON_ID, ward.getId());
        CommunityStreetActivity screen = Robolectric.buildActivity(CommunityStreetActivity.class, intent).setup().get();
        TextView hint = screen.findViewById(R.id.hint_text);
        // Each wait on the hint text marks one step of the picker; the same btn_right button
        // confirms both steps.
        waitFor(() -> "请选择所属街道".contentEquals(hint.getText()));
        screen.findViewById(R.id.btn_right).performClick();     // the wheels' first street

        waitFor(() -> "请选择服务机构".contentEquals(hint.getText()));
        RecyclerView providers = (RecyclerView) ((FrameLayout) screen.findViewById(R.id.view_container)).getChildAt(0);
        // The provider list is measured and laid out by hand at 480 by 800 so that row views exist
        // before child 0 is clicked.
        providers.measure(0, 0);
        providers.layout(0, 0, 480, 800);
        providers.getChildAt(0).performClick();
        // Idling lets the work posted by the provider click finish before the confirm button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_right).performClick();

        // The screen sets its result asynchronously, so the test waits for RESULT_OK before
        // reading the Street extra.
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        Street street = shadowOf(screen).getResultIntent().getParcelableExtra(CommunityStreetActivity.EXTRA_STREET);
        assertEquals("南京东路街道", street.getStreet());
        assertEquals("南京东路街道 Care Centre",
                server.person(ward.getId()).getAsJsonObject("street").getAsJsonObject("person").get("name").getAsString());
        // The street tree is kept with the server's version, so the next visit reads the cache.
        assertEquals(Integer.valueOf(3), CommunityDataBase.getInstance().communitydata().getCommunityNum());
    }
}
