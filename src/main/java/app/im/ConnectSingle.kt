/*
 * Wraps RongIMClient.connect in a Single that emits the connected user id. On each subscribe, one
 * object serves as both the observer's Disposable and the SDK connect callback. Disposing only
 * sets a flag that silences later results, and it does not stop the connect call.
 */
package app.im

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.rong.imlib.RongIMClient
import java.util.concurrent.atomic.AtomicBoolean

internal class ConnectSingle(private val token: String) : Single<String>() {

    override fun subscribeActual(observer: SingleObserver<in String>)
    {
        val disposable: ConnectDisposable = ConnectDisposable(token, observer)
        observer.onSubscribe(disposable)
        // The observer may dispose inside onSubscribe; in that case the connect call is never
        // made.
        if (!disposable.isDisposed()) {
            RongIMClient.connect(token, disposable)
        }
    }

    private class ConnectDisposable(private val token: String, private val observer: SingleObserver<in String>) : RongIMClient.ConnectCallback(),
        Disposable
    {
        private val disposed: AtomicBoolean = AtomicBoolean()

        override fun dispose()
        {
            disposed.set(true)
        }

        override fun isDisposed(): Boolean = disposed.get()

        override fun onSuccess(userId: String?)
        {
            // If the user id is null, nothing is emitted.
            if (!isDisposed() && userId != null)
                observer.onSuccess(userId)
        }

        override fun onError(code: RongIMClient.ErrorCode?)
        {
            val exception = RongIMException(code)
            // An error that arrives after disposal goes to the global RxJava error handler.
            if (!isDisposed())
                observer.onError(exception)
            else
                RxJavaPlugins.onError(exception)
        }

        override fun onTokenIncorrect()
        {
            // A rejected token is reported as TokenException, built from the subscribed token,
            // with the same disposal check as onError.
            val exception = TokenException(token)
            if (!isDisposed())
                observer.onError(exception)
            else
                RxJavaPlugins.onError(exception)
        }
    }
}
