// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/SystemConversationProvider.java): names one conversation by type and target id.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

import java.util.Objects;

public final class ConversationKey {
    private final String targetId;
    private final Conversation.ConversationType type;

    private ConversationKey(String targetId, Conversation.ConversationType type) {
        this.targetId = targetId;
        this.type = type;
    }

    public static ConversationKey obtain(String targetId, Conversation.ConversationType type) {
        return new ConversationKey(targetId, type);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getType() {
        return type;
    }

    public String getKey() {
        return targetId + (type == null ? "" : type.getName());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationKey && Objects.equals(targetId, ((ConversationKey) o).targetId)
                && type == ((ConversationKey) o).type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetId, type);
    }
}
