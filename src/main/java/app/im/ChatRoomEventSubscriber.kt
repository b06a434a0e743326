package app.im

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.rong.imlib.RongIMClient

/**
 * Holds no state. Each subscriber installs its own forwarder, replacing whatever listener was set
 * before.
 */
object ChatRoomEventSubscriber : ObservableOnSubscribe<ChatRoomEvent> {
    override fun subscribe(emitter: ObservableEmitter<ChatRoomEvent>) {
        RongIMClient.setChatRoomActionListener(ChatRoomEventForwarder(emitter))
        // Detach the global listener when the subscription is cancelled
        emitter.setCancellable(ChatRoomListenerCanceller)
    }

}
