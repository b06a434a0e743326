/*
 * Completes a Completable on success, or fails it with RongIMException; tryOnError drops errors
 * that arrive after disposal.
 */
package app.im

import io.reactivex.CompletableEmitter
import io.rong.imlib.RongIMClient

class OperationCallbackAdapter(private val emitter: CompletableEmitter) : RongIMClient.OperationCallback() {
    override fun onError(code: RongIMClient.ErrorCode?) {
        emitter.tryOnError(RongIMException(code))
    }

    override fun onSuccess() {
        emitter.onComplete()
    }

}
