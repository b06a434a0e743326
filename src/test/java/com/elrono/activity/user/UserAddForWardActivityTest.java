/*
 * Tests the screen that adds contacts to another person's book. Three persons are created, and
 * me's contacts are set through the API. The screen opens for other with an empty list, a row is
 * ticked, and btn_right confirms. The server's contacts of other must then include the ticked
 * person. The second test checks that a tick stays with its contact after the row has been
 * scrolled off and its view reused.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ImRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserAddForWardActivityTest extends AppTest {

    @Test
    public void aTickedContactJoinsTheOtherPersonsBook() throws IOException {
        Person other = newUser("13800000781");
        Person friend = newUser("13800000782");
        Person me = newUser("13800000783");
        // execute() runs the call synchronously, so me's contacts exist before the screen loads
        // its list.
        ApiServiceFactory.getInstance().addContactCall(me.getId(), Collections.singletonMap("friendIds", Arrays.asList(friend.getId(), other.getId()))).execute();

        UserAddForWardActivity add = Robolectric.buildActivity(UserAddForWardActivity.class,
                intent(UserAddForWardActivity.class, other.getId(), List.of())).setup().get();
        // Waits for the two rows, friend and other, that were added above.
        RecyclerView list = list(add, R.id.recyclerview, 2);
        list.getChildAt(0).performClick();
        add.findViewById(R.id.btn_right).performClick();
        // The screen finishes once the confirmation is done, so the test waits for that before
        // reading the server.
        waitFor(add::isFinishing);
        assertTrue(ImRoutes.contactsOf(server, other.getId()).contains(friend.getId()));
    }

    @Test
    public void aTickStaysWithItsContactWhenTheRowIsScrolledAway() throws IOException {
        Person other = newUser("13800000784");
        List<String> friends = new ArrayList<>();
        // Builds twelve mobiles from the loop index: i = 0 gives 13800007710 and i = 11 gives
        // 13800007721.
        for (int i = 0; i < 12; i++) friends.add(newUser("138000077" + (10 + i)).getId());
        Person me = newUser("13800000785");
        ApiServiceFactory.getInstance().addContactCall(me.getId(), Collections.singletonMap("friendIds", friends)).execute();

        UserAddForWardActivity add = Robolectric.buildActivity(UserAddForWardActivity.class,
                intent(UserAddForWardActivity.class, other.getId(), List.of())).setup().get();
        RecyclerView list = list(add, R.id.recyclerview, 12);
        // Lays the list out 1000 by 300 pixels, so only a few of the twelve rows are bound to
        // views at a time.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        // Takes the id from the adapter's data rather than from the view, because that view is
        // reused after the scroll.
        String ticked = ((Person) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).getId();
        list.getChildAt(0).performClick();
        // Scrolling 5000 pixels moves the ticked row well out of view, so its view gets rebound to
        // another contact.
        list.scrollBy(0, 5000);
        add.findViewById(R.id.btn_right).performClick();
        waitFor(add::isFinishing);
        assertTrue(ImRoutes.contactsOf(server, other.getId()).contains(ticked));
    }
}
