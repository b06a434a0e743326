/*
 * Delivers the blacklist to a Single, ignoring results and errors that arrive after disposal.
 */
package app.im

import io.reactivex.SingleEmitter
import io.rong.imlib.RongIMClient

class GetBlacklistCallbackAdapter(private val emitter: SingleEmitter<Array<String>>) : RongIMClient.GetBlacklistCallback() {
    override fun onSuccess(blacklist: Array<String>?) {
        if (!emitter.isDisposed) {
            // A null blacklist becomes an empty array, so subscribers never see null.
            emitter.onSuccess(blacklist ?: arrayOf())
        }
    }

    override fun onError(code: RongIMClient.ErrorCode?) {
        if (!emitter.isDisposed) {
            emitter.onError(RongIMException(code))
        }
    }
}
