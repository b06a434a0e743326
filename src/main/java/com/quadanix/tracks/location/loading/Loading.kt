/*
 * Factories for LoadingTransformer, to be applied with compose: loading builds a dialog from its
 * arguments, loadingFromDialog takes a ready one, loadingContext gets a default one from
 * LoadingDialog.createLoading, and withLoading composes directly onto an Observable. The type
 * argument must match the stream's element type.
 */
package com.quadanix.tracks.location.loading

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.elrono.dialog.LoadingDialog
import io.reactivex.Observable

/**
 * Each call builds a new dialog. JvmOverloads lets Java callers omit trailing arguments.
 */
@JvmOverloads
fun <U> loading(context: Context, message: CharSequence? = null, title: CharSequence? = null,
                cancelable: Boolean = false, cancelListener: DialogInterface.OnCancelListener? = null) = LoadingTransformer<U>(context, message, title, cancelable, cancelListener)

/**
 * The caller's dialog is used as is; no title or cancel settings are applied.
 */
fun <U> loadingFromDialog(dialog: Dialog) = LoadingTransformer<U>(dialog)

/**
 * A new dialog comes from LoadingDialog.createLoading on every call, with no message or title
 * given.
 */
fun <U> loadingContext(context: Context) = LoadingTransformer<U>(LoadingDialog.createLoading(context))

/**
 * Same as compose(loading(...)), with a new dialog per call.
 */
@JvmOverloads
fun <T> Observable<T>.withLoading(context: Context, message: CharSequence? = null, title: CharSequence? = null,
                                  cancelable: Boolean = false, cancelListener: DialogInterface.OnCancelListener? = null): Observable<T>
        = this.compose(
        LoadingTransformer<T>(context, message, title, cancelable, cancelListener)
)
