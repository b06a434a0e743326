/*
 * Persists OkHttp cookies across restarts. saveFromResponse stores each cookie's header text under
 * "host|name". loadForRequest re-parses every stored entry and keeps the ones that apply to the
 * request. Both methods reach the preferences through MyApp.getInstance.
 */
package com.elrono.network;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.elrono.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The HTTP client's cookies, kept in the "cookies" preferences (one entry per host and name), so
 * that every instance and a restart see the same cookies. clear(Context) forgets them all.
 */
public class CookieStore implements CookieJar {

    public static final CookieStore INSTANCE = new CookieStore();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs(MyApp.getInstance()).edit();
        for (Cookie cookie : cookies) {
            // A later cookie with the same host and name replaces the stored one, even if its path
            // differs; a server's expired reply overwrites the entry this way, and later loads
            // skip it.
            editor.putString(url.host() + "|" + cookie.name(), cookie.toString());
        }
        editor.apply();
    }

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs(MyApp.getInstance()).getAll().entrySet()) {
            String key = entry.getKey();
            // Rebuilds the URL with the stored host, so Cookie.parse checks the cookie's domain
            // against the host that set it rather than the one now requested.
            HttpUrl origin = url.newBuilder().host(key.substring(0, key.indexOf('|'))).build();
            Cookie cookie = Cookie.parse(origin, (String) entry.getValue());
            // Expired entries stay stored but are skipped; cookie.matches then applies the domain,
            // path and secure rules to the request.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
