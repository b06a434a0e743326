/*
 * Forwards chat room action callbacks into an Observable: joining, joined and quit each emit a
 * ChatRoomEvent carrying the room id, while an error ends the stream with TokenConnectException.
 */
package app.im

import io.reactivex.ObservableEmitter
import io.rong.imlib.RongIMClient

class ChatRoomEventForwarder(private val emitter: ObservableEmitter<ChatRoomEvent>) : RongIMClient.ChatRoomActionListener {
    override fun onError(chatRoomId: String?, code: RongIMClient.ErrorCode?) {
        // tryOnError drops the error if the subscriber has already disposed.
        emitter.tryOnError(TokenConnectException(chatRoomId, code))
    }

    override fun onJoined(chatRoomId: String?) {
        emitter.onNext(ChatRoomEvent(ChatRoomEventType.ON_JOINED, chatRoomId))
    }

    override fun onJoining(chatRoomId: String?) {
        emitter.onNext(ChatRoomEvent(ChatRoomEventType.ON_JOINING, chatRoomId))
    }

    override fun onQuited(chatRoomId: String?) {
        emitter.onNext(ChatRoomEvent(ChatRoomEventType.ON_QUITED, chatRoomId))
    }

}
