/*
 * Helpers for RxJava 2 and AutoDispose. They let code check or dispose a possibly null Disposable,
 * wrap a value in a Single, and subscribe on the IO scheduler while delivering results on the
 * Android main thread. They also run a block on an emitter only while it is live, and tie a stream
 * to a LifecycleOwner so it ends at a chosen event.
 */
package app.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun Disposable?.dispose() {
  // Does nothing on null or already disposed references. The inner call resolves to Disposable's
  // member dispose(), not to this extension, because members win over extensions.
  this?.takeUnless { it.isDisposed }?.dispose()
}

fun Disposable?.isDisposedOrNull(): Boolean {
  return this == null || this.isDisposed
}

fun Disposable.isSubscribed(): Boolean {
  return !isDisposed
}

fun <T: Any> T.toSingle(): Single<T> = Single.just(this)

fun <T> Observable<T>.io_main(): Observable<T> {
  return subscribeOn(Schedulers.io()) //指定被订阅者线程
      .observeOn(AndroidSchedulers.mainThread()) //指定观察者线程
}

fun <T> Flowable<T>.io_main(): Flowable<T> {
  return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.io_main(): Single<T> {
  return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Maybe<T>.io_main(): Maybe<T> {
  return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun Completable.io_main(): Completable {
  return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> ObservableEmitter<T>.emitter(block: (ObservableEmitter<T>) -> Unit): Unit? {
  // The block runs only while downstream has not disposed (for Flowable, not cancelled). Otherwise
  // null is returned and nothing is emitted.
  return this?.takeUnless { it.isDisposed }?.run { block(this) }
}

fun <T> FlowableEmitter<T>.emitter(block: (FlowableEmitter<T>) -> Unit): Unit? {
  return this?.takeUnless { it.isCancelled }?.run { block(this) }
}

fun <T> SingleEmitter<T>.emitter(block: (SingleEmitter<T>) -> Unit): Unit? {
  return this?.takeUnless { it.isDisposed }?.run { block(this) }
}

fun <T> MaybeEmitter<T>.emitter(block: (MaybeEmitter<T>) -> Unit): Unit? {
  return this?.takeUnless { it.isDisposed }?.run { block(this) }
}

fun CompletableEmitter.emitter(block: (CompletableEmitter) -> Unit): Unit? {
  return this?.takeUnless { it.isDisposed }?.run { block(this) }
}

@JvmOverloads
fun <T> LifecycleOwner.autoDisposable(
    event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
): AutoDisposeConverter<T> {
  // With the default ON_DESTROY, the subscription is disposed when the owner is destroyed.
  return AutoDispose.autoDisposable(
      AndroidLifecycleScopeProvider.from(this, event)
  )
}
