/*
 * Tests ChatConversationFragment hosted in a plain FragmentActivity whose intent carries a
 * conversation URI built from a type and a target id. open builds the activity, keeps its
 * controller so each test can destroy it, and adds the fragment. send types into the fragment's
 * input bar and clicks the button beside it. shown renders a message row to read its text. The
 * cases are a private send, a broadcast group where messages go only to the owner, and an unknown
 * group that closes the screen with a toast.
 */
package com.elrono.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongTestHelper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.ImRoutes;

/** The chat screen's body, in the activity the IM kit opens with the conversation's URI. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationFragmentTest extends AppTest {
    private ActivityController<FragmentActivity> controller;

    /**
     * Adding with commitNow means the fragment's view exists by the time open returns, and send
     * and shown read that view directly.
     */
    private ChatConversationFragment open(String type, String targetId) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.quadanix.mobileapp/conversation/" + type + "?targetId=" + targetId));
        controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        ChatConversationFragment fragment = new ChatConversationFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void send(ChatConversationFragment fragment, String text) {
        // Relies on the fragment's layout: the message list is child 0 and the input bar child 1,
        // and within the bar the edit text is child 0 and the send button child 1.
        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        bar.getChildAt(1).performClick();
    }

    private static String shown(ChatConversationFragment fragment, int position) {
        ListView list = (ListView) ((ViewGroup) fragment.getView()).getChildAt(0);
        // Passing null as the convert view builds a fresh row. The cast means each message row
        // here is a plain TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void aSentMessageShowsInTheConversation() {
        String friend = register("13900000302", "password1");
        newUser("13900000301");
        ChatConversationFragment fragment = open("private", friend);
        send(fragment, "hello");
        // Waits until the IM client holds exactly one message for this private conversation and it
        // has reached SENT.
        waitFor(() -> {
            List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, friend);
            return sent.size() == 1 && sent.get(0).getSentStatus() == Message.SentStatus.SENT;
        });
        assertEquals("hello", shown(fragment, 0));
        controller.destroy();
    }

    @Test
    public void inABroadcastGroupTheMessageGoesToTheOwnerOnly() {
        String owner = register("13900000303", "password1");
        Person me = newUser("13900000304");
        // Creates a broadcast-type group owned by the friend, with the current user as a member,
        // and takes its id from the returned JSON.
        String group = ImRoutes.newGroup(server, "News", owner, "broadcast", me.getId()).get("id").getAsString();
        ChatConversationFragment fragment = open("group", group);
        // The message is sent only after the fragment knows the owner's id, because the check
        // below expects the owner to be the only recipient.
        waitFor(() -> owner.equals(fragment.getOwnerId()));
        send(fragment, "hi all");
        waitFor(() -> RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, group).size() == 1);
        Message sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, group).get(0);
        // directedTo gives the ids the message was addressed to, which must be exactly the owner.
        assertArrayEquals(new String[]{owner}, RongTestHelper.directedTo(sent));
        assertEquals("hi all", shown(fragment, 0));
        controller.destroy();
    }

    @Test
    public void aGroupThatIsGoneClosesTheScreen() {
        newUser("13900000305");
        // No group was created with this id.
        ChatConversationFragment fragment = open("group", "g-gone");
        waitFor(() -> controller.get().isFinishing());
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.conversFragment_toast_no).equals(toastText()));
        // The owner id never gets set for a group that can't be found.
        assertTrue(fragment.getOwnerId() == null);
        controller.destroy();
    }
}
