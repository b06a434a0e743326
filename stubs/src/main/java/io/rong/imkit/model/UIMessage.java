// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/*MessageProvider.java): a message as the conversation screen shows it.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {
    private final Message message;
    private SpannableStringBuilder textMessageContent;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    /** The text shown for the message: a TextMessage's text, else its provider's summary; null if none. */
    public SpannableStringBuilder getTextMessageContent() {
        if (textMessageContent == null) {
            MessageContent content = message.getContent();
            CharSequence text = content instanceof TextMessage ? ((TextMessage) content).getContent()
                    : RongContext.getInstance().getContentSummary(content);
            if (text != null) textMessageContent = new SpannableStringBuilder(text);
        }
        return textMessageContent;
    }
}
