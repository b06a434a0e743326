// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls. Not an SDK class: the test-facing side of the stand-in, which plays the other users and the
// server (a message arriving from someone else, leaving a group) and clears the state between tests.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Every method only forwards to the single RongIMClient.getInstance() object, so whatever a test
 * sets or reads through it is the same state the app's own client calls touch.
 */
public final class RongTestHelper {
    private RongTestHelper() {
    }

    /**
     * A message from senderUserId arrives in the conversation (type, targetId): for PRIVATE and SYSTEM
     * the target is the sender, for GROUP/DISCUSSION/CHATROOM the group's, discussion's or room's id.
     * It is stored as its @MessageTag flag says and reaches the receive listener on the main Looper
     * (or, while disconnected, goes out as a push broadcast). A user must have connected before.
     */
    public static Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                         MessageContent content) {
        return RongIMClient.getInstance().receive(type, targetId, senderUserId, content);
    }

    /** Whether the current user is in the group; sending to a group one is not in fails with NOT_IN_GROUP. */
    public static void setInGroup(String groupId, boolean member) {
        RongIMClient.getInstance().setInGroup(groupId, member);
    }

    /** The only recipients of a message sent with sendDirectionalMessage; null for any other message. */
    public static String[] directedTo(Message message) {
        return RongIMClient.getInstance().getDirectedTo(message.getMessageId());
    }

    /** How many messages the user sent (without error) from the time since (epoch millis) on, as the IM service counts them. */
    public static int sentSince(String userId, long since) {
        return RongIMClient.getInstance().countSent(userId, since);
    }

    /**
     * Disconnects and forgets everything: user, store, chat rooms, discussions, sent messages, registered types and
     * change observers. Listeners set by the app (send, receive, chat room) and the kit's registered
     * providers are left as they are.
     */
    public static void reset() {
        RongIMClient.getInstance().reset();
    }
}
