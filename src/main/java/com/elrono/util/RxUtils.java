package com.elrono.util;

import i.a.f1.b;
import i.a.s0.d.a;

import o.g_2;
import o.o_2;
import o.x.c;

/**
 * Rx帮助类
 */
public class RxUtils {


    public static <T> i.a.h0<T, T> ioMainObservableTransformer() {
        return upstream -> upstream.subscribeOn(b.b())
                .observeOn(a.a());

    }

    /**
     * IO线程，主线程的转换器
     */
    public static <T> g_2.c<T, T> ioMainTransformer() {
        // A new transformer on each call; it only sets the schedulers and leaves items as they
        // are.
        return upstream -> upstream.subscribeOn(c.io())
                .observeOn(o.p.e.a.mainThread());
    }

    /**
     * 默认的IO线程，主线程的转换器
     */
    public static <T> g_2.c<T, T> ioMainTransformerDefault() {
        return ioMainTransformer();
    }


    /**
     * Null or already ended subscriptions are left alone, so repeated calls are harmless.
     */
    public static void unsubscribe(o_2 subscription){
        if (subscription != null && !subscription.isUnsubscribed() ){
            subscription.unsubscribe();
        }
    }


    /**
     * Null or already disposed values are skipped, so repeated calls are harmless.
     */
    public static void dispose(i.a.u0.c disposable){
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }


}
