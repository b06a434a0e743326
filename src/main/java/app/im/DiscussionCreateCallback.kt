/*
 * Turns the discussion-creation callback into an RxJava Single result: either the new discussion
 * id or a RongIMException that carries the SDK error code.
 */
package app.im

import io.reactivex.SingleEmitter
import io.rong.imlib.RongIMClient

class DiscussionCreateCallback(private val emitter: SingleEmitter<String>) : RongIMClient.CreateDiscussionCallback() {
    override fun onSuccess(discussionId: String) {
        emitter.onSuccess(discussionId)
    }

    override fun onError(code: RongIMClient.ErrorCode?) {
        emitter.tryOnError(RongIMException(code))
    }
}
