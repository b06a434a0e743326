package com.elrono;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.elrono.bean.Phone;
import com.elrono.router.AppRoutes;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * The application. The instance is set in attachBaseContext, before any class that reads it at
 * load time (DateUtils, ResourceUtils) can be used.
 */
public class MyApp extends Application {

    private static MyApp instance;

    /**
     * The index of the ward page last selected on the Service tab.
     */
    public static int startedCount;

    /**
     * The phone book's contacts, matched with the server's persons; null until loaded.
     */
    public List<Phone> phoneList;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        RongIM.init(this);
        AppRoutes.init(this);
    }
}
