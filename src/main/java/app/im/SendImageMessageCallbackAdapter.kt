/*
 * Turns an image send into a Flowable of events: attach and progress callbacks emit events,
 * success emits a final event and then completes, and an error ends the stream with
 * RongIMException.
 */
package app.im

import io.reactivex.FlowableEmitter
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class SendImageMessageCallbackAdapter(private val emitter: FlowableEmitter<ImageMessageEvent>) : RongIMClient.SendImageMessageCallback() {

    override fun onError(message: Message?, code: RongIMClient.ErrorCode?) {
        // The failed message is not kept; only the code reaches subscribers.
        emitter.tryOnError(RongIMException(code))
    }

    override fun onProgress(message: Message?, progress: Int) {
        emitter.onNext(ImageMessageEvent(ImageMessageEventType.ON_PROGRESS, message, progress))
    }

    override fun onSuccess(message: Message) {
        emitter.onNext(ImageMessageEvent(ImageMessageEventType.ON_SUCCESS, message))
        emitter.onComplete()
    }

    override fun onAttached(message: Message?) {
        emitter.onNext(ImageMessageEvent(ImageMessageEventType.ON_ATTACHED, message))
    }

}
