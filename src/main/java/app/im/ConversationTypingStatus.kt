/*
 * Value type that holds the typing statuses reported for one conversation, identified by its type
 * and target id.
 */
package app.im

import io.rong.imlib.TypingMessage.TypingStatus
import io.rong.imlib.model.Conversation

data class ConversationTypingStatus(
    val conversationType: Conversation.ConversationType,
    val targetId: String,
    val typingStatus: Collection<TypingStatus>,
)
