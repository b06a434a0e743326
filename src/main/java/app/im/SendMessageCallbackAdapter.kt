/*
 * Resolves a Single with the sent message, or fails it with MessageSendException holding the
 * message and code; the attach callback is ignored.
 */
package app.im

import io.reactivex.SingleEmitter
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class SendMessageCallbackAdapter(private val emitter: SingleEmitter<Message>) : IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {

    }

    override fun onSuccess(message: Message?) {
        // A null message emits nothing, leaving the Single pending.
        message?.let {
            emitter.onSuccess(message)
        }
    }

    override fun onError(message: Message?, code: RongIMClient.ErrorCode?) {
        emitter.tryOnError(MessageSendException(message, code))
    }

}
