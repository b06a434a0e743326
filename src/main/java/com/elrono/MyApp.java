/*
 * Sets the process-wide singleton and starts the libraries the app needs. attachBaseContext stores
 * the instance, and onCreate then installs the crash handler, initialises the utility and download
 * libraries, registers for push, sets up the IM kit with the app's message types, templates, user
 * info lookup and link handler, and last starts the router and the ECG SDK. Other code reaches the
 * app through getInstance and shares its phoneList and startedCount fields.
 */
package com.elrono;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.elrono.bean.Phone;
import com.elrono.util.CrashHandler;
import com.elrono.router.AppRoutes;
import com.elrono.router.provider.impl.SnapEcgImpl;
import com.calnenex.osdk.interfaces.SnapEcgSdk;

import java.util.List;

import com.elrono.bean.Person;
import com.elrono.bean.RemoveContactNtfMessage;
import com.elrono.imkit.ContactNotificationMessageProvider;
import com.elrono.imkit.FriendsMessageProvider;
import com.elrono.imkit.GroupAddMessageProvider;
import com.elrono.imkit.SystemConversationProvider;
import com.elrono.imkit.message.FriendsMessage;
import com.elrono.imkit.message.GroupAddMessage;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.DataManager;
import com.elrono.util.RxUtils;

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

    /**
     * Null until attachBaseContext has run; Android calls that before content providers are
     * created and before onCreate.
     */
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
        // Installed first so that a crash in any later setup step reaches CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        Utils.init(this);
        FileDownloader.setup(this);
        // The callbacks only log, so a failed registration does not stop the rest of onCreate.
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("MyApp", "push registered: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.w("MyApp", "push not registered: " + errorCode + " " + errorMessage);
            }
        });
        // The kit is initialised before the message types, templates and listeners below are
        // registered on it.
        RongIM.init(this);
        // The app's own message types and how the kit shows them
        RongIM.registerMessageType(GroupAddMessage.class);
        RongIM.registerMessageType(FriendsMessage.class);
        RongIM.registerMessageType(RemoveContactNtfMessage.class);
        RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
        RongIM.registerMessageTemplate(new FriendsMessageProvider());
        RongIM.registerMessageTemplate(new GroupAddMessageProvider());
        RongIM.registerConversationTemplate(new SystemConversationProvider());
        RongIM.setUserInfoProvider(userId -> {
            // A cached person answers at once, and toUserInfo also refreshes the kit's cache.
            Person person = DataManager.getCachedPerson(userId);
            if (person != null) return person.toUserInfo();
            // Not cached: fetched from the server and cached; toUserInfo hands it to the kit (refreshUserInfoCache)
            ApiServiceFactory.getInstance().getPerson(userId)
                    .compose(RxUtils.ioMainTransformer())
                    .subscribe(fetched -> {
                        DataManager.cachePerson(fetched);
                        fetched.toUserInfo();
                    }, Throwable::printStackTrace);
            return null;
        }, true);
        RongIM.setConversationBehaviorListener((context, link) -> {
            // The link text is parsed as a URI and handed to whatever activity handles
            // ACTION_VIEW.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            return true;
        });
        AppRoutes.init(this);
        SnapEcgImpl ecg = new SnapEcgImpl();
        // The same SnapEcgImpl object is passed for both SDK arguments.
        SnapEcgSdk.init(this, ecg, ecg);
    }
}
