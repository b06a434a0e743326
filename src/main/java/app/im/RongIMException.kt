/*
 * Exception that carries an optional SDK error code; it is open so subtypes can add more context.
 */
package app.im

import io.rong.imlib.RongIMClient

open class RongIMException @JvmOverloads constructor(val errorCode: RongIMClient.ErrorCode? = null) : Exception()
