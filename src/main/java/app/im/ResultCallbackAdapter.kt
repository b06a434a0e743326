/*
 * Bridges a ResultCallback into a Single, failing it with RongIMException on error.
 */
package app.im

import io.reactivex.SingleEmitter
import io.rong.imlib.RongIMClient

class ResultCallbackAdapter<T>(private val emitter: SingleEmitter<T>) : RongIMClient.ResultCallback<T>() {
    override fun onSuccess(result: T) {
        // A null result makes RxJava 2 signal an error instead.
        emitter.onSuccess(result)
    }

    override fun onError(code: RongIMClient.ErrorCode?) {
        emitter.tryOnError(RongIMException(code))
    }
}
