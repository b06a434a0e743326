/*
 * Wraps any RxJava stream type so that a loading dialog is shown while the stream is subscribed
 * and dismissed when it terminates or is disposed. The dialog is either built from a message,
 * title and cancel settings or passed in ready-made, and one instance serves every stream that
 * goes through the same transformer. Overlapping streams therefore share it, and the first one to
 * finish dismisses it. Each apply shows the dialog from doOnSubscribe and dismisses it from
 * doFinally, with both calls posted to the main looper.
 */
package com.quadanix.tracks.location.loading

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.elrono.dialog.LoadingDialog
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher
import java.util.concurrent.Executor

class LoadingTransformer<U> :
        ObservableTransformer<U, U>, FlowableTransformer<U, U>, SingleTransformer<U, U>,
        MaybeTransformer<U, U>, CompletableTransformer {

    private val dialog: Dialog

    @JvmOverloads
    constructor(context: Context, message: CharSequence? = null, title: CharSequence? = null,
                cancelable: Boolean = false, cancelListener: DialogInterface.OnCancelListener? = null) {
        // A null or empty message selects the plain loading dialog; otherwise the message is
        // converted to a String for the message variant.
        dialog =
                if (message.isNullOrEmpty()) {
                    LoadingDialog.createLoading(context)
                } else {
                    LoadingDialog.createLoadingWithMessage(context, message.toString())
                }

        if (!title.isNullOrEmpty()) {
            dialog.setTitle(title)
        }
        dialog.setCancelable(cancelable)
        dialog.setOnCancelListener(cancelListener)
    }


    constructor(dialog: Dialog) {
        this.dialog = dialog
    }


    override fun apply(upstream: Observable<U>): ObservableSource<U> {
        // Show and dismiss are posted rather than run directly because subscription and
        // termination can happen on any scheduler thread; since both go through the same
        // main-thread queue, a stream that ends at once still has its show handled before its
        // dismiss.
        return upstream.doOnSubscribe {
            mainThreadExecutor.execute { dialog.show() }
        }.doFinally {//onComplete,onError,unSubscribe 均回调
            mainThreadExecutor.execute { dialog.dismiss() }
        }
    }

    override fun apply(upstream: Single<U>): SingleSource<U> {
        return upstream.doOnSubscribe {
            mainThreadExecutor.execute { dialog.show() }
        }.doFinally {
            mainThreadExecutor.execute { dialog.dismiss() }
        }
    }

    override fun apply(upstream: Maybe<U>): MaybeSource<U> {
        return upstream.doOnSubscribe {
            mainThreadExecutor.execute { dialog.show() }
        }.doFinally {
            mainThreadExecutor.execute { dialog.dismiss() }
        }
    }

    override fun apply(upstream: Flowable<U>): Publisher<U> {
        return upstream.doOnSubscribe {
            mainThreadExecutor.execute { dialog.show() }
        }.doFinally {//onComplete,onError,unSubscribe 均回调
            mainThreadExecutor.execute { dialog.dismiss() }
        }
    }

    override fun apply(upstream: Completable): CompletableSource {
        return upstream.doOnSubscribe {
            mainThreadExecutor.execute { dialog.show() }
        }.doFinally {
            mainThreadExecutor.execute { dialog.dismiss() }
        }
    }


    companion object {
        /**
         * Posts each command to a Handler on the main looper, so commands run later and in posting
         * order, never inline, even when execute is called from the main thread.
         */
        private val mainThreadExecutor: Executor = object : Executor {
            private val handler = Handler(Looper.getMainLooper())
            override fun execute(command: Runnable) {
                handler.post(command)
            }
        }
    }
}
