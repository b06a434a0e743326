package app.im

import io.reactivex.ObservableEmitter
import io.rong.imlib.RongIMClient

/**
 * Adapts download callbacks to an Observable: progress and success both arrive as onNext events;
 * success then completes the stream, and an error ends it.
 */
class DownloadMediaCallbackAdapter(private val emitter: ObservableEmitter<DownloadMediaEvent>) : RongIMClient.DownloadMediaCallback() {
    override fun onError(code: RongIMClient.ErrorCode?) {
        emitter.tryOnError(RongIMException(code))
    }

    override fun onProgress(progress: Int) {
        emitter.onNext(DownloadMediaEvent(DownloadMediaEventType.ON_PROGRESS, null, progress))
    }

    override fun onSuccess(path: String?) {
        emitter.onNext(DownloadMediaEvent(DownloadMediaEventType.ON_SUCCESS, path))
        emitter.onComplete()
    }

}
