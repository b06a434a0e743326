/*
 * RongIMException subtype that keeps a nullable token next to the error code.
 */
package app.im

import io.rong.imlib.RongIMClient

class TokenConnectException(val token: String?, code: RongIMClient.ErrorCode?) : RongIMException(code)
