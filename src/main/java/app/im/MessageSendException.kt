/*
 * Carries the message that failed to send alongside the error code; both arguments are optional.
 */
package app.im

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class MessageSendException @JvmOverloads constructor(
    val failedMessage: Message? = null,
    errorCode: RongIMClient.ErrorCode? = null
) : RongIMException(errorCode)
