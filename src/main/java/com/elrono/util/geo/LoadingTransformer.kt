/*
 * Shows a loading dialog for as long as a stream of any RxJava type it is composed into stays
 * subscribed. Each apply overload adds the same two side effects: show when a subscription starts,
 * and dismiss in doFinally, which runs after completion, error or disposal. Both calls are posted
 * to the main looper, so subscription may happen on any thread. One dialog instance is shared by
 * every stream the transformer is applied to.
 */
package com.elrono.util.geo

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

class LoadingTransformer<U> : ObservableTransformer<U, U>, FlowableTransformer<U, U>,
    SingleTransformer<U, U>, MaybeTransformer<U, U>, CompletableTransformer {

    companion object {
        // Runs dialog show/dismiss on the main thread
        private val mainExecutor: Executor = object : Executor {
            // Posting always queues, even from the main thread, so show and dismiss run after the
            // current call returns.
            private val handler = Handler(Looper.getMainLooper())
            override fun execute(command: Runnable) {
                handler.post(command)
            }
        }
    }

    /**
     * Set once, either built by the first constructor or supplied by the caller.
     */
    private val dialog: Dialog

    @JvmOverloads
    constructor(
        context: Context,
        message: CharSequence? = null,
        title: CharSequence? = null,
        cancelable: Boolean = false,
        cancelListener: DialogInterface.OnCancelListener? = null
    ) {
        // A null or empty message picks the plain loading dialog; otherwise the message text is
        // shown.
        dialog = when {
            message.isNullOrEmpty() -> LoadingDialog.createLoading(context)
            else -> LoadingDialog.createLoadingWithMessage(context, message.toString())
        }
        if (!title.isNullOrEmpty()) {
            dialog.setTitle(title!!)
        }
        dialog.setCancelable(cancelable)
        // A null cancelListener leaves the dialog with no cancel callback.
        dialog.setOnCancelListener(cancelListener)
    }

    constructor(dialog: Dialog) {
        this.dialog = dialog
    }

    /**
     * A stream that ends before the posted show has run still closes the dialog, because the
     * handler runs the show post before the later dismiss post.
     */
    override fun apply(upstream: Observable<U>): ObservableSource<U> {
        return upstream
            .doOnSubscribe { mainExecutor.execute { dialog.show() } }
            .doFinally { mainExecutor.execute { dialog.dismiss() } }
    }

    override fun apply(upstream: Flowable<U>): Publisher<U> {
        return upstream
            .doOnSubscribe { mainExecutor.execute { dialog.show() } }
            .doFinally { mainExecutor.execute { dialog.dismiss() } }
    }

    override fun apply(upstream: Maybe<U>): MaybeSource<U> {
        return upstream
            .doOnSubscribe { mainExecutor.execute { dialog.show() } }
            .doFinally { mainExecutor.execute { dialog.dismiss() } }
    }

    override fun apply(upstream: Single<U>): SingleSource<U> {
        return upstream
            .doOnSubscribe { mainExecutor.execute { dialog.show() } }
            .doFinally { mainExecutor.execute { dialog.dismiss() } }
    }

    override fun apply(upstream: Completable): CompletableSource {
        return upstream
            .doOnSubscribe { mainExecutor.execute { dialog.show() } }
            .doFinally { mainExecutor.execute { dialog.dismiss() } }
    }
}
