// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (ConversationType.valueOf/getName in com/elrono/fragment, ConversationNotificationStatus in
// com/elrono/imkit/SystemConversationProvider.java). RongIMClient keeps one per (type, target id).
package io.rong.imlib.model;

public class Conversation {

    /**
     * This stub has only these six conversation types, while the RongCloud SDK also has
     * CUSTOMER_SERVICE (5), APP_PUBLIC_SERVICE, PUBLIC_SERVICE and PUSH_SERVICE, so
     * ConversationType.valueOf with one of those names throws IllegalArgumentException here.
     */
    public enum ConversationType {
        NONE(0, "none"),
        PRIVATE(1, "private"),
        DISCUSSION(2, "discussion"),
        GROUP(3, "group"),
        CHATROOM(4, "chatroom"),
        SYSTEM(6, "system");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /** Lower-case name, as used in conversation URIs ("private", "group", ...). */
        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String objectName;
    private String senderUserId;
    private Message.SentStatus sentStatus;
    private long sentTime;
    private long receivedTime;
    private String draft;
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation c = new Conversation();
        c.conversationType = type;
        c.targetId = targetId;
        c.conversationTitle = title;
        return c;
    }

    /** A copy, so that what is handed out does not change with the store. */
    public Conversation copy() {
        Conversation c = obtain(conversationType, targetId, conversationTitle);
        c.unreadMessageCount = unreadMessageCount;
        c.latestMessage = latestMessage;
        c.latestMessageId = latestMessageId;
        c.objectName = objectName;
        c.senderUserId = senderUserId;
        c.sentStatus = sentStatus;
        c.sentTime = sentTime;
        c.receivedTime = receivedTime;
        c.draft = draft;
        c.notificationStatus = notificationStatus;
        return c;
    }

    /** Makes message the latest one (its content, sender, status and times); null empties them. */
    public void setLatest(Message message) {
        if (message == null) {
            latestMessage = null;
            latestMessageId = 0;
            objectName = null;
            senderUserId = null;
            sentStatus = null;
            return;
        }
        latestMessage = message.getContent();
        latestMessageId = message.getMessageId();
        objectName = message.getObjectName();
        senderUserId = message.getSenderUserId();
        sentStatus = message.getSentStatus();
        sentTime = message.getSentTime();
        receivedTime = message.getReceivedTime();
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public String getDraft() {
        return draft;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }
}
