/*
 * Keeps the signed-in user's state in three places: the private "auth" SharedPreferences (tokens
 * and flags), plain static maps of Person and Group objects, and one preferences file per id
 * holding health thresholds as Gson JSON. login() saves the user, stores both tokens, sets the IM
 * user info, connects, and binds the push account. Only a successful IM connect can open
 * MainActivity. logoutAndNavigate() works in the other direction: it clears the person cache and
 * both tokens, signs off analytics, IM and push, clears cookies, finishes every tracked activity,
 * then starts LoginActivity.
 */
package com.elrono.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.quadanix.health.chart.data.HealthThreshold;
import com.elrono.MyApp;
import com.elrono.activity.MainActivity;
import com.elrono.activity.login.LoginActivity;
import com.elrono.bean.Group;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.CookieStore;
import com.elrono.network.ErrorHandler;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class DataManager {

    /**
     * Stored in "auth" by login() and removed by logoutAndNavigate(); KEY_RONG_TOKEN is the value
     * passed to RongIM.connect.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_RONG_TOKEN = "rong_token";

    private static final String TAG = "DataManager";
    /**
     * Keyed by Person.getId(), so caching a second object with the same id replaces the first one.
     */
    private static Map<String, Person> persons = new HashMap<>();
    private static Map<String, Group> groups = new HashMap<>();

    public static float getAuthFloat(String key, float defaultValue) {
        return MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .getFloat(key, defaultValue);
    }

    /**
     * A key that was never written, or was removed by removeAuth, reads as null.
     */
    public static String getAuthString(String key) {
        return MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .getString(key, null);

    }

    /**
     * A missing key reads as true here, unlike isMain, which defaults to false.
     */
    public static boolean getAuthBoolean(String key) {
        return MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .getBoolean(key, true);

    }

    public static void cachePerson(Person person) {
        persons.put(person.getId(), person);
    }

    /**
     * A null id returns null at once, without a map lookup.
     */
    public static Person getCachedPerson(@Nullable String personId) {
        if (personId == null) {
            return null;
        }
        return persons.get(personId);
    }

    /**
     * Reads the flag written by putMainFlag under the id with "isMain" appended, so id "42" reads
     * key "42isMain"; a missing key gives false.
     */
    public static boolean isMain(String userId) {
        return MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .getBoolean(userId + "isMain", false);

    }

    /**
     * Local state (person cache, tokens) is cleared before the IM and push services are torn down.
     * The login screen is started only after finishAll(), so none of the old screens stay in the
     * task.
     */
    public static void logoutAndNavigate(String pos) {
        persons.clear();
        removeAuth(KEY_TOKEN);
        removeAuth(KEY_RONG_TOKEN);

        MobclickAgent.onProfileSignOff();

        RongIM.getInstance().logout();

        MiPushClient.unregisterPush(MyApp.getInstance());
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The unbind outcome is only logged; logout does not wait for it and carries on either
        // way.
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "unbindAccount onSuccess() called with: s = [" + s + "]");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "unbindAccount onFailed() called with: s = [" + s + "], s1 = [" + s1 + "]");
            }
        });
        CookieStore.INSTANCE.clear(MyApp.getInstance());

        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(MyApp.getInstance(), LoginActivity.class);
        // pos is passed to the login screen as "extra"; logout passes an empty string.
        intent.putExtra("extra", pos);
        // NEW_TASK is required because startActivity is called on the application context rather
        // than on an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getInstance().startActivity(intent);
    }

    public static Group getGroup(String groupId) {
        return groups.get(groupId);
    }

    public static void putAuthBoolean(String key, boolean value) {
        // commit() writes synchronously, so the value is on disk before this returns, at the cost
        // of blocking the calling thread.
        MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    public static void putMainFlag(String key, boolean value) {
        // A null or empty key is dropped, so no bare "isMain" entry is ever written.
        if (TextUtils.isEmpty(key))
            return;

        MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .edit().putBoolean(key + "isMain", value).commit();
    }

    /**
     * Only the un-guardian entries get a main flag written; they are not added to the person cache
     * themselves, only value is.
     */
    public static void cachePersonWithGuardians(Person value) {
        for (Person p : value.getUnGuardians()) {
            putMainFlag(p.getId(), p.getPersonRelation().isMain());
        }
        persons.put(value.getId(), value);
    }

    /**
     * Each id has its own preferences file named after the id, and the entry key is the id plus
     * the health type; for example, id "7" and type "bp" give key "7bp" in file "7". A null
     * threshold writes nothing.
     */
    public static void saveThreshold(String id, HealthThreshold threshold) {
        if (threshold == null) return;
        SharedPreferences data = MyApp.getInstance().getSharedPreferences(id,
                Context.MODE_PRIVATE);
        String str = GsonUtils.getGson().toJson(threshold);
        data.edit().putString(id + threshold.getHealthType(), str).commit();
    }

    public static void putAuthString(String key, String value) {
        // A null value returns early and leaves any stored value in place; clearing a key goes
        // through removeAuth.
        if (value == null) {
            return;
        }
        MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    public static HealthThreshold getThreshold(String id, String healthType) {
        SharedPreferences data = MyApp.getInstance().getSharedPreferences(id,
                Context.MODE_PRIVATE);
        // A missing entry passes null to Gson, which returns null, so callers get null when no
        // threshold was saved.
        return GsonUtils.getGson().fromJson(data.getString(id + healthType, null), HealthThreshold.class);
    }

    public static void putAuthFloat(String key, float value) {
        MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .edit().putFloat(key, value).commit();
    }

    public static void removeAuth(String key) {
        MyApp.getInstance().getSharedPreferences("auth", Context.MODE_PRIVATE)
                .edit().remove(key).commit();
    }

    public static void removeCachedPerson(Person person) {

        persons.remove(person.getId());
    }

    @Nullable
    public static Person findCachedPerson(@Nullable Person person) {
        if (person == null) {
            return null;
        }
        return getCachedPerson(person.getId());
    }

    @SuppressLint("CheckResult")
    public static void login(Person user, boolean navigateToMain) {
        Log.w("login", "login: rong");
        // The user is saved and both tokens are stored before connecting, so the token entries are
        // already written when the connect callback runs.
        Person.save(user);

        MobclickAgent.onProfileSignIn(user.getId());

        putAuthString(KEY_TOKEN, user.getToken());
        putAuthString(KEY_RONG_TOKEN, user.getRongToken());
        Uri headUrl = null;
        // A null head image is replaced by "" on the user object itself. Only a non-empty name is
        // appended to the fixed file path; otherwise the IM user info has a null portrait.
        if (user.getHeadImg() == null) {
            user.setHeadImg("");
        }
        if (!TextUtils.isEmpty(user.getHeadImg()))
            headUrl = Uri.parse("https://server.app.example/files/" + user.getHeadImg());
        UserInfo userInfo = new UserInfo(user.getId(), user.getName(), headUrl);
        RongIM.getInstance().setCurrentUserInfo(userInfo);

        // Makes outgoing IM messages carry the current user info set just above.
        RongIM.getInstance().setMessageAttachedUserInfo(true);

        Log.w("login", "login: fff");
        // connect() reports back through this callback. Errors and a rejected token are only
        // logged, so the user stays on the current screen.
        RongIM.connect(user.getRongToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.w("login", "onError: " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Log.w("login", "onTokenIncorrect: ");
            }

            @Override
            public void onSuccess(String s) {
                Log.w("login", "onSuccess: " + s);
                // The shared active flag is set before the activity starts, so a second success
                // callback does not launch another MainActivity.
                if (navigateToMain && !MainActivity.active) {
                    Log.w("login", "onSuccess: aaaaa");
                    MainActivity.active = true;
                    Intent intent = new Intent(MyApp.getInstance(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getInstance().startActivity(intent);
                }
            }
        });

        // The push account is bound to the user id, and the result is only logged.
        PushServiceFactory.getCloudPushService().bindAccount(user.getId(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "bindAccount onSuccess() called with: s = [" + s + "]");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "bindAccount onFailed() called with: s = [" + s + "], s1 = [" + s1 + "]");
            }
        });

        String umengToken = "";
        if (!TextUtils.isEmpty(umengToken)) {
            ApiServiceFactory.getInstance().uploadUmengToken(umengToken)
                    .subscribeOn(Schedulers.io())
                    .subscribe(Functions.EMPTY_ACTION, throwable -> {
                        ErrorHandler.handle(throwable);
                    });
        }
    }

    public static void cacheGroup(Group group) {
        groups.put(group.getId(), group);
    }

    public static void logout() {
        // Plain logout passes an empty string as the login screen's extra.
        logoutAndNavigate("");
    }
}
