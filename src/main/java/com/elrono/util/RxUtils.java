/*
 * Rx helpers for both the rx and io.reactivex libraries: transformers that subscribe on the IO
 * scheduler and deliver on the Android main thread, plus release of subscriptions and disposables
 * that tolerates null.
 */
package com.elrono.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rx.Observable;
import rx.Subscription;

/**
 * Rx帮助类
 */
public class RxUtils {


    /**
     * For io.reactivex streams; apply it with compose so upstream work runs on IO and results
     * reach the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioMainObservableTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * IO线程，主线程的转换器
     */
    public static <T> Observable.Transformer<T, T> ioMainTransformer() {
        return upstream -> upstream.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 默认的IO线程，主线程的转换器
     */
    public static <T> Observable.Transformer<T, T> ioMainTransformerDefault() {
        return ioMainTransformer();
    }


    /**
     * Does nothing when the subscription is null or already unsubscribed.
     */
    public static void unsubscribe(Subscription subscription){
        if (subscription != null && !subscription.isUnsubscribed() ){
            subscription.unsubscribe();
        }
    }


    public static void dispose(Disposable disposable){
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }


}
