package com.elrono.util;

import android.content.Context;
import android.os.Bundle;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * The app's ways into the IM kit's chat: opening a group's conversation screen, and sending a group
 * message to some of its members only.
 */
public final class ChatRouter {
    private ChatRouter() {
    }

    /** Opens the group's conversation; extras (group type, owner id) go to ChatConversationFragment. */
    public static void openChat(Context context, String groupId, String title, Bundle extras) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, groupId, title, extras);
    }

    public static void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                              String[] userIds, String pushContent, String pushData,
                                              IRongCallback.ISendMessageCallback callback) {
        RongIM.getInstance().sendDirectionalMessage(type, targetId, content, userIds, pushContent, pushData, callback);
    }
}
