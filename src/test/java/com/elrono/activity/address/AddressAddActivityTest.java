/*
 * Walks the address-add screen through the two helper screens it opens: the city picker and the
 * place search. Each helper is built from the intent the add screen started, and a choice is made
 * in it. Its result intent is then fed back with receiveResult, because Robolectric does not route
 * results between separately built activities. Finally, the save button must close the screen with
 * the chosen address JSON-encoded under RESULT.
 */
package com.elrono.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.elrono.bean.Address;
import com.elrono.util.GsonUtils;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressAddActivityTest extends AppTest {

    @Test
    public void anAddressIsPickedFromACityAndAPlaceSearch() {
        signIn("13800000071");
        AddressAddActivity home = Robolectric.buildActivity(AddressAddActivity.class).setup().get();

        home.findViewById(R.id.ll_city).performClick();
        Intent choose = shadowOf(home).getNextStartedActivity();
        CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class, choose).setup().get();
        ExpandableListView list = cities.findViewById(R.id.listview);
        int province = 0;
        while (list.getExpandableListAdapter().getChildrenCount(province) == 0) province++;
        list.expandGroup(province);
        // Expanding a group shifts flat positions, so the child's flat index is computed after
        // expandGroup from the packed group and child position. performItemClick takes that flat
        // index.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(province, 0));
        list.performItemClick(null, flat, 0);
        // The expected city is read from the picker's own result, so the check does not depend on
        // which city comes first in the data.
        String city = shadowOf(cities).getResultIntent().getStringExtra("data");
        shadowOf(home).receiveResult(choose, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals(city, ((TextView) home.findViewById(R.id.tv_city)).getText().toString());

        home.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        AddressMapSearchActivity places = Robolectric.buildActivity(AddressMapSearchActivity.class, search).setup().get();
        ((EditText) places.findViewById(R.id.title)).setText("人民公园");
        places.findViewById(R.id.search).performClick();
        RecyclerView rows = places.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        // Clicking the title view inside the first row is what picks the place and sets the
        // picker's result.
        rows.getChildAt(0).findViewById(R.id.title).performClick();
        Address place = GsonUtils.getGson().fromJson(shadowOf(places).getResultIntent().getStringExtra("data"), Address.class);
        shadowOf(home).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals(place.getAddress(), ((EditText) home.findViewById(R.id.et_address)).getText().toString());

        home.findViewById(R.id.tv_next).performClick();
        // Saving finishes the screen after the save completes. The result must keep the searched
        // address and a non-empty city taken from the earlier pick.
        waitFor(home::isFinishing);
        Address saved = GsonUtils.getGson().fromJson(shadowOf(home).getResultIntent().getStringExtra("RESULT"), Address.class);
        assertEquals(place.getAddress(), saved.getAddress());
        assertTrue(saved.getCity().length() > 0);
    }
}
