/*
 * Value type that pairs a message with its recall notification message.
 */
package app.im

import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage

data class MessageRecalled(
    val message: Message,
    val recallNotificationMessage: RecallNotificationMessage,
)
