/*
 * Adds a progress dialog to RxJava 2 Observable, Single and Maybe streams, and to RxJava 1
 * Observables. The dialog shows when the stream is subscribed and is dismissed when it ends. Each
 * chain subscribes and delivers on the Android main thread, so dialog calls stay on that thread.
 * An instance holds one dialog, either built from options or passed in, and every apply or call on
 * it reuses that dialog.
 */
package com.elrono.extensions

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows a dialog while the upstream is subscribed and dismisses it when the upstream ends.
 */
class LoadingTransformer<U> : ObservableTransformer<U, U>, SingleTransformer<U, U>, MaybeTransformer<U, U>,
    rx.Observable.Transformer<U, U> {

    /**
     * Shared by every stream this instance transforms, so overlapping streams show and dismiss the
     * same dialog.
     */
    private val dialog: Dialog

    @JvmOverloads
    constructor(
        context: Context,
        message: CharSequence? = null,
        title: CharSequence? = null,
        indeterminate: Boolean = false,
        cancelable: Boolean = false,
        cancelListener: DialogInterface.OnCancelListener? = null
    ) {
        // These settings are applied once here. Nothing in this class disposes the stream on
        // cancel, so a cancelable dialog relies on cancelListener for that.
        dialog = ProgressDialog(context).apply {
            setTitle(title)
            setMessage(message)
            isIndeterminate = indeterminate
            setCancelable(cancelable)
            setOnCancelListener(cancelListener)
        }
    }

    constructor(dialog: Dialog) {
        this.dialog = dialog
    }

    /**
     * doOnSubscribe sits above subscribeOn(main), so dialog.show() runs on the main thread.
     * doFinally dismisses after completion, error or disposal.
     */
    override fun apply(upstream: Observable<U>): ObservableSource<U> {
        return upstream
            .doOnSubscribe { dialog.show() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(dialog::dismiss)
    }

    /**
     * Same chain as the Observable version, for a one-result stream.
     */
    override fun apply(upstream: Single<U>): SingleSource<U> {
        return upstream
            .doOnSubscribe { dialog.show() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(dialog::dismiss)
    }

    /**
     * Same chain again, for a stream that may finish with no value.
     */
    override fun apply(upstream: Maybe<U>): MaybeSource<U> {
        return upstream
            .doOnSubscribe { dialog.show() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(dialog::dismiss)
    }

    /**
     * In the RxJava 1 chain, doOnUnsubscribe dismisses the dialog in place of doFinally.
     */
    override fun call(upstream: rx.Observable<U>): rx.Observable<U> {
        return upstream
            .doOnSubscribe { dialog.show() }
            .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .doOnUnsubscribe(dialog::dismiss)
    }
}
