/*
 * On cancel, clears the global chat room action listener by passing null.
 */
package app.im

import io.reactivex.functions.Cancellable
import io.rong.imlib.RongIMClient

object ChatRoomListenerCanceller : Cancellable {
    override fun cancel() {
        RongIMClient.setChatRoomActionListener(null)
    }

}
