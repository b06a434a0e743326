package com.elrono.util;

import android.content.Context;
import android.os.Bundle;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/** Opens the app's chat screens. */
public class ChatRouter {

    /** A group conversation; extras such as the group's type and owner go to the conversation screen. */
    public static void openChat(Context context, String targetId, String title, Bundle extras) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, targetId, title, extras);
    }
}
