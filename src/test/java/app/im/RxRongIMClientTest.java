/*
 * Checks RxRongIMClient's Rx calls against the shared app server: connect with the token a real
 * login returns, join a chat room, read its history, and the failures for an empty token and an
 * unknown room. Each observer is polled with waitFor while the main looper runs.
 */
package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;

import io.reactivex.observers.TestObserver;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongTestHelper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxRongIMClientTest extends AppTest {

    /**
     * Registers and authenticates the mobile, sets the IM's current user info, then connects with
     * the person's IM token; the connection must emit the person's own id.
     */
    private static Person connect(String mobile) {
        register(mobile, "password1");
        Person me = ApiServiceFactory.getInstance().clientAuth(mobile, "password1", "", "android", "v1").blockingGet();
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(me.getId(), me.getName(), null));
        TestObserver<String> connected = RxRongIMClient.connect(me.getRongToken()).test();
        waitFor(() -> connected.valueCount() == 1);
        connected.assertValue(me.getId());
        return me;
    }

    @Test
    public void connectsWithTheServersTokenAndReadsAChatRoomsHistory() {
        connect("13900000101");
        TestObserver<Void> joined = RxRongIMClient.joinChatRoom("room-101", -1).test();
        waitFor(() -> joined.completions() == 1);
        // Delivers one incoming text message into the room; with descending timestamps it is the
        // first item of the first page read below.
        RongTestHelper.receiveMessage(Conversation.ConversationType.CHATROOM, "room-101", "someone", TextMessage.obtain("hello"));
        TestObserver<List<Message>> history = RxRongIMClient.getChatroomHistoryMessages("room-101", 0, 10,
                RongIMClient.TimestampOrder.RC_TIMESTAMP_DESC).test();
        waitFor(() -> history.valueCount() == 1);
        assertEquals("hello", ((TextMessage) history.values().get(0).get(0).getContent()).getContent());
    }

    @Test
    public void anEmptyTokenIsRefusedAndAnUnknownRoomHasNoHistory() {
        // An empty token must end in a TokenException rather than a value.
        TestObserver<String> refused = RxRongIMClient.connect("").test();
        waitFor(() -> refused.errorCount() == 1);
        refused.assertError(TokenException.class);

        connect("13900000102");
        // A room that was never joined, queried after a successful connect, so the failure is
        // about the room alone.
        TestObserver<List<Message>> history = RxRongIMClient.getChatroomHistoryMessages("no-such-room", 0, 10,
                RongIMClient.TimestampOrder.RC_TIMESTAMP_DESC).test();
        waitFor(() -> history.errorCount() == 1);
        assertTrue(history.errors().get(0) instanceof RongIMException);
        assertEquals(RongIMClient.ErrorCode.CHATROOM_NOT_EXIST, ((RongIMException) history.errors().get(0)).getErrorCode());
    }
}
