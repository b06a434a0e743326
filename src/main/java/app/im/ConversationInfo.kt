/*
 * Value type that pairs a conversation type with its target id and is compared by value.
 */
package app.im

import io.rong.imlib.model.Conversation

data class ConversationInfo(
    val conversationType: Conversation.ConversationType,
    val targetId: String,
)
