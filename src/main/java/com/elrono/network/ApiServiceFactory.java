/*
 * Lazily builds one shared Retrofit ApiService on top of an OkHttp client that adds auth headers,
 * logs full bodies, keeps cookies and caches responses on disk. getInstance wraps the Gson
 * converter in NullOnEmptyConverterFactory and hands it to createService. The base URL system
 * property is read when the service is built, so it must be set before the first getInstance call.
 */
package com.elrono.network;

import com.elrono.MyApp;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServiceFactory {
    /**
     * The setting that points the app at another server (the stand-in, in tests and the start command).
     */
    public static final String BASE_URL_PROPERTY = "com.quadanix.mobileapp.server";
    private static ApiService service;

    public static ApiService getInstance() {
        // The outer check skips locking once the service exists; the inner check stops a thread
        // that waited on the lock from building a second instance.
        if (service == null) {
            synchronized (ApiService.class) {
                if (service == null) {
                    Converter.Factory factory = new NullOnEmptyConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()));
                    service = createService(factory);
                }
            }
        }
        return service;
    }


    /**
     * The token is read on every request, so a new token applies to the next call without
     * rebuilding the client.
     */
    private static final Interceptor authInterceptor = chain -> {
        Request request = chain.request()
                .newBuilder()
                .addHeader("authorization", "Bearer " + DataManager.getAuthString("token"))
                .addHeader("Accept", "*/*").build();

        return chain.proceed(request);
    };

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Keep the bearer token out of the log output
        interceptor.redactHeader("authorization");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.cookieJar(new CookieStore());
        // Application interceptors run in the order added, so the logger sees the authorization
        // and Accept headers this one adds, with authorization redacted.
        builder.addInterceptor(authInterceptor);
        builder.addInterceptor(interceptor);
        // 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MiB limit.
        final int cacheSize = 100 * 1024 * 1024;
        Cache cache = new Cache(new File(MyApp.getInstance().getCacheDir(), "httpCache"), cacheSize);
        builder.cache(cache);
        return builder.build();
    }

    // Intentionally does nothing
    public static void consume(Object o) {
    }


    public static ApiService createService(Converter.Factory gsonConverterFactory) {
        // Each call builds a new client, so services created here outside getInstance do not share
        // the singleton's client.
        OkHttpClient httpClient = createHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://server.campus-link.example/"))
                .client(httpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                .build();

        return retrofit.create(ApiService.class);
    }
}
