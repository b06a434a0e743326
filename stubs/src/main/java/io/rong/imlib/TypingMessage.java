// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls. The app only names TypingMessage.TypingStatus as a type (app/im/ConversationTypingStatus.kt).
package io.rong.imlib;

public final class TypingMessage {
    private TypingMessage() {
    }

    /** One user typing in a conversation: who, what kind of content (object name), and when. */
    public static class TypingStatus {
        private final String userId;
        private final String typingContentType;
        private final long sentTime;

        public TypingStatus(String userId, String typingContentType, long sentTime) {
            this.userId = userId;
            this.typingContentType = typingContentType;
            this.sentTime = sentTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getTypingContentType() {
            return typingContentType;
        }

        public long getSentTime() {
            return sentTime;
        }
    }
}
