package com.elrono.activity.user;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ImRoutes;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest extends UserScreens {

    @Test
    public void aDeletedContactLeavesBothBooks() throws IOException {
        Person friend = newUser("13800000711");
        Person me = newUser("13800000712");
        Map<String, Object> add = Collections.singletonMap("friendIds", Collections.singletonList(friend.getId()));
        ApiServiceFactory.getInstance().addContactCall(me.getId(), add).execute();

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = list(contacts, R.id.recyclerview, 1);
        swipeAndDelete(list, 0);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        assertTrue(ImRoutes.contactsOf(server, me.getId()).isEmpty());
        assertTrue(ImRoutes.contactsOf(server, friend.getId()).isEmpty());
    }
}
