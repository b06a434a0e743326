/*
 * Tests the system sub-conversation list, where friend requests and group invitations arrive. Each
 * test injects a system message with RongTestHelper.receiveMessage and opens
 * SubConversationListActivtiy with a system-type URI. It then takes the list fragment's ListView.
 * accept clicks row 0 and confirms the dialog that opens. An accepted friend request makes the two
 * users contacts of each other on the server and closes the screen. Accepting an invitation to an
 * unknown group shows a toast and keeps the row.
 */
package com.elrono.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrono.AppTest;
import com.elrono.activity.user.SubConversationListActivtiy;
import com.elrono.bean.Group;
import com.elrono.bean.Person;
import com.elrono.imkit.message.GroupAddMessage;
import com.quadanix.mobileapp.R;

import io.rong.imlib.RongTestHelper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ImRoutes;

@RunWith(RobolectricTestRunner.class)
public class SubConversationListFragmentTest extends AppTest {

    private static SubConversationListActivtiy openRequests() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.quadanix.mobileapp/subconversationlist?type=system"));
        return Robolectric.buildActivity(SubConversationListActivtiy.class, intent).setup().get();
    }

    private static ListView list(SubConversationListActivtiy activity) {
        // The fragment registered as subconversationlist has a ListView as its root view.
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.subconversationlist).getView();
    }

    private static void accept(ListView list) {
        // Clicks row 0 using a row view the adapter builds, with id 0. The latest dialog is then
        // the confirmation the click opened.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anAcceptedFriendRequestAddsTheContact() {
        String requester = register("13900000202", "password1");
        Person me = newUser("13900000201");
        ContactNotificationMessage request = ContactNotificationMessage.obtain("Request", requester, me.getId(), "Please add me");
        // The extra carries the requester's server record as JSON. The user info names the
        // requester by their mobile number, which the row title shows.
        request.setExtra(server.person(requester).toString());
        request.setUserInfo(new UserInfo(requester, "13900000202", null));
        RongTestHelper.receiveMessage(Conversation.ConversationType.SYSTEM, requester, requester, request);

        SubConversationListActivtiy activity = openRequests();
        ListView list = list(activity);
        // Exactly one row, the request just received.
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.rc_conversation_title);
        assertEquals("Request from 13900000202", title.getText().toString());
        accept(list);
        // The screen finishing marks the acceptance as done. After that each user must appear in
        // the other's contacts.
        waitFor(activity::isFinishing);
        assertTrue(ImRoutes.contactsOf(server, me.getId()).contains(requester));
        assertTrue(ImRoutes.contactsOf(server, requester).contains(me.getId()));
    }

    @Test
    public void anInvitationToAGroupThatIsGoneStays() {
        newUser("13900000203");
        Group group = new Group();
        group.setId("g-gone");
        group.setName("Walkers");
        // The group exists only as this local object with an id and a name; no group with that id
        // was created on the server.
        RongTestHelper.receiveMessage(Conversation.ConversationType.SYSTEM, "someone", "someone", new GroupAddMessage("Join us", group));

        SubConversationListActivtiy activity = openRequests();
        ListView list = list(activity);
        accept(list);
        waitFor(() -> "cannot find group".equals(toastText()));
        // The invitation stays in the list after the failed accept.
        assertEquals(1, list.getAdapter().getCount());
    }
}
