/*
 * Checks that the forward-add screen, opened for one user, lets a listed contact be ticked and
 * confirmed, and that the confirmed contact then appears in that user's contacts on the server.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.io.IOException;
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
        // execute() runs the call synchronously, so me's contacts (friend and other) exist before
        // the screen loads its list.
        ApiServiceFactory.getInstance().addContactCall(me.getId(), Collections.singletonMap("friendIds", Arrays.asList(friend.getId(), other.getId()))).execute();

        UserAddForWardActivity add = Robolectric.buildActivity(UserAddForWardActivity.class,
                intent(UserAddForWardActivity.class, other.getId(), List.of())).setup().get();
        // The list must settle at two rows before the first one is clicked. The final assertion
        // expects that first row to be friend.
        RecyclerView list = list(add, R.id.recyclerview, 2);
        list.getChildAt(0).performClick();
        add.findViewById(R.id.btn_right).performClick();
        // Finishing marks the confirm as done, so the server's contacts are read only after the
        // save.
        waitFor(add::isFinishing);
        assertTrue(ImRoutes.contactsOf(server, other.getId()).contains(friend.getId()));
    }
}
