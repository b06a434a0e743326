/*
 * progress defaults to 0; message is the library's Message and may be null.
 */
package app.im

import io.rong.imlib.model.Message

/** One image send callback (see SendImageMessageCallbackAdapter). */
data class ImageMessageEvent(val type: ImageMessageEventType, val message: Message?, val progress: Int = 0)

enum class ImageMessageEventType { ON_ATTACHED, ON_PROGRESS, ON_SUCCESS }
