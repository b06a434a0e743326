/*
 * Turns the chat-room history callback into an RxJava Single result: a null message list becomes
 * an empty list, and any SDK error becomes a RongIMException.
 */
package app.im

import io.reactivex.SingleEmitter
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class ChatRoomHistoryCallback(private val emitter: SingleEmitter<List<Message>>) : IRongCallback.IChatRoomHistoryMessageCallback
{
    override fun onSuccess(messages: List<Message>?, timestamp: Long)
    {
        emitter.onSuccess(messages ?: emptyList())
    }

    override fun onError(code: RongIMClient.ErrorCode?)
    {
        // tryOnError does not pass the error to the global RxJava handler when the Single is
        // already finished or disposed.
        emitter.tryOnError(RongIMException(code))
    }
}
