/*
 * Extension helpers for RxJava 1 and RxJava 2: null-tolerant checks and teardown for Subscription
 * and Disposable, scheduler shortcuts, and wrappers turning values, arrays and lists into
 * observables. The RxJava 2 types are imported under aliases so both libraries' Observable and
 * Schedulers can live in one file, and overloads are told apart by receiver type.
 */
package com.elrono.extensions

import android.content.Context
import android.content.DialogInterface
import io.reactivex.Observable as RxJava2Observable
import io.reactivex.android.schedulers.AndroidSchedulers as RxJava2AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers as RxJava2Schedulers
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.Subscriptions

/**
 * 判断[Subscription]是订阅的
 */
val Subscription.isSubscribed: Boolean get() = isNotUnsubscribed

/**
 * 判断[Subscription]是否为空或被取消订阅，空也返回true
 */
fun Subscription?.isNullOrUnsubscribed() : Boolean {
    // A null receiver counts as unsubscribed, so a subscription that was never created is treated
    // like a finished one.
    return this == null || isUnsubscribed
}

/**
 * 判断[Subscription]是订阅的
 */
val Subscription.isNotUnsubscribed : Boolean get() = !isUnsubscribed

/**
 * 安全取消订阅[Subscription]
 */
fun Subscription?.unsubscribeIfSubscribed() = this?.takeUnless { it.isUnsubscribed }?.unsubscribe()

/**
 * 新增取消订阅时的操作
 * @param block 要执行的操作
 */
fun <T> Subscriber<T>.add(block: () -> Unit) {
    // Subscriptions.create runs its action once, when this subscriber unsubscribes, so block runs
    // as teardown.
    add(
        Subscriptions.create(
            DialogDismissCallAction(block)
        )
    )
}

/**
 * 在主线程观察
 */
fun <T> Observable<T>.observeOnMainThread(): Observable<T> {
    return this.observeOn(AndroidSchedulers.mainThread())
}

/**
 * 在io线程订阅
 */
fun <T> Observable<T>.subscribeOnIO(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
}

/**
 * 在io线程订阅，在主线程观察
 * @see subscribeOnIO observeOnMainThread
 */
fun <T> Observable<T>.io_main(): Observable<T> {
    // subscribeOn moves upstream work to io wherever it sits, while observeOn moves only
    // downstream callbacks to the main thread.
    return subscribeOnIO().observeOnMainThread()
}

/**
 * rxjava2 扩展函数
 * 包装对象直接转换成rx2[RxJava2Observable]
 */
fun <T> T.toRxJava2Observable(): RxJava2Observable<T> = RxJava2Observable.just(this)

/**
 * 判断[Disposable]是否为空或被释放，空也返回true
 */
fun Disposable?.isNullOrDisposed(): Boolean {
    // Like isNullOrUnsubscribed, a null Disposable reports true.
    return this == null || isDisposed
}

/**
 * 判断[Disposable]是否未被释放
 */
val Disposable.isSubscribed: Boolean get() = !isDisposed

/**
 * 在io线程订阅，在主线程观察
 */
fun <T> RxJava2Observable<T>.io_main(): RxJava2Observable<T> {
    // Same scheduling as the RxJava 1 io_main, using the aliased RxJava 2 schedulers.
    return this.subscribeOn(RxJava2Schedulers.io()).observeOn(RxJava2AndroidSchedulers.mainThread())
}

/**
 * 安全释放[Disposable]
 */
fun Disposable?.disposeSafely() = this?.takeUnless { it.isDisposed }?.dispose()

/**
 * 套用[LoadingTransformer]
 */
@JvmOverloads
fun <T> RxJava2Observable<T>.loading(context: Context,
                          title: CharSequence? = null,
                          message: CharSequence? = null,
                          indeterminate: Boolean = false,
                          cancelable: Boolean = false,
                          onCancelListener: DialogInterface.OnCancelListener? = null): RxJava2Observable<T> {
    // compose applies the transformer to the whole upstream chain, and @JvmOverloads lets Java
    // callers pass only the context.
    return this.compose(
        LoadingTransformer<T>(
            context,
            title,
            message,
            indeterminate,
            cancelable,
            onCancelListener
        )
    )
}

/**
 * 将[Array]转换成[Observable]
 */
fun <T> Array<T>.toObservable(): Observable<T> = Observable.from(this)
/**
 * 将[List]转换成[Observable]
 */
fun <T> List<T>.toObservable(): Observable<T> {
    // Emits each element in list order, then completes; an empty list completes at once.
    return Observable.from(this)
}
/**
 * 裸数据包装成[Observable]
 */
fun <T> T.justObservable(): Observable<T> {
    // Wraps the receiver itself, so a List receiver emits the whole list as one item, unlike
    // toObservable.
    return Observable.just(this)
}
