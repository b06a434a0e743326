// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/SystemConversationProvider.java, SubConversationListFragment.java): one item
// of a conversation list, made from RongIMClient's Conversation (or, gathered, from all of one type).
package io.rong.imkit.model;

import android.text.Spannable;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;
    private long time;
    private Spannable content;
    private MessageContent messageContent;
    private Message.SentStatus sentStatus;
    private String senderId;
    private String draft;
    private int unreadCount;
    private boolean gathered;

    private UIConversation() {
    }

    public static UIConversation obtain(Conversation conversation) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        ui.title = RongContext.getInstance().getConversationTitle(conversation);
        ui.time = conversation.getSentTime();
        ui.messageContent = conversation.getLatestMessage();
        ui.content = RongContext.getInstance().getContentSummary(conversation.getLatestMessage());
        ui.sentStatus = conversation.getSentStatus();
        ui.senderId = conversation.getSenderUserId();
        ui.draft = conversation.getDraft();
        ui.unreadCount = conversation.getUnreadMessageCount();
        return ui;
    }

    /** One item for all the conversations of a type (latest first): the latest one's message, all unread. */
    public static UIConversation obtainGathered(Conversation.ConversationType type, List<Conversation> conversations) {
        UIConversation ui = obtain(conversations.get(0));
        ui.targetId = null;
        ui.title = type.getName();
        ui.gathered = true;
        ui.unreadCount = 0;
        for (Conversation c : conversations) ui.unreadCount += c.getUnreadMessageCount();
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** Null for a gathered item. */
    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public long getUIConversationTime() {
        return time;
    }

    public Spannable getConversationContent() {
        return content;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public String getConversationSenderId() {
        return senderId;
    }

    public String getDraft() {
        return draft;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public boolean isGathered() {
        return gathered;
    }
}
