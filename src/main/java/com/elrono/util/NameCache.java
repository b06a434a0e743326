package com.elrono.util;

import android.content.Context;

import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.network.ErrorHandler;

import reactive.RequestObservable;

/// 非主账号时弹框获取输入内容并缓存
public class NameCache {

    /**
     * Shared by all callers. Null means no password is cached, so the next non-main fetch shows
     * the dialog again.
     */
    private static String cachedPassword;

    public static RequestObservable<String> fetchPassword(Person person, Context context) {
        return RequestObservable.create(emitter -> {
            try {
                // The main account needs no password. It emits null and drops any cached value.
                if (person.getPersonRelation().isMain()) {
                    cachedPassword = null;
                    emitter.onNext(null);
                } else if (cachedPassword == null) {
                    // Emission happens only when the dialog callback delivers a password.
                    AlertDialogs.showPasswordDialog(context, password -> {
                        cachedPassword = password;
                        emitter.onNext(cachedPassword);
                    });
                } else {
                    emitter.onNext(cachedPassword);
                }
            } catch (Throwable t) {
                handleError(t);
                emitter.onError(t);
            }
        });
    }

    // 清除缓存并交给错误处理
    public static void handleError(Throwable t) {
        clearCache();
        ErrorHandler.handle(t);
    }

    // 清除缓存
    public static void clearCache() {
        cachedPassword = null;
    }
}
