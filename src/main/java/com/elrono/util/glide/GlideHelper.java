/*
 * Static entry points to Glide: each method forwards to the Glide method named in its see tag. The
 * request-manager overloads cast the result to GlideRequests, so callers get that type without a
 * cast of their own. That cast succeeds only when Glide returns a GlideRequests instance;
 * otherwise it throws ClassCastException. setGlide, initGlide and tearDown reach Glide's test-only
 * controls over its process-wide singleton.
 */
package com.elrono.util.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * @see com.bumptech.glide.Glide
 */
public final class GlideHelper {
    /**
     * The private constructor keeps this holder of static methods from being instantiated.
     */
    private GlideHelper() {
    }

    /**
     * @see com.bumptech.glide.Glide#getPhotoCacheDir(Context, String)
     */
    @Nullable
    public static File getCacheFile(@NonNull Context context, @NonNull String cacheName) {
        // May return null, as annotated, when Glide cannot provide a cache directory under that
        // name.
        return com.bumptech.glide.Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * @see com.bumptech.glide.Glide#getPhotoCacheDir(Context)
     */
    @Nullable
    public static File getCacheDir(@NonNull Context context) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context);
    }

    /**
     * @see com.bumptech.glide.Glide#with(Context)
     */
    @NonNull
    public static GlideRequests getRequestManager(@NonNull Context context) {
        // Requests started through the returned manager follow whatever lifecycle Glide derives
        // from the given Context.
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    /**
     * @see com.bumptech.glide.Glide#get(Context)
     */
    @NonNull
    public static com.bumptech.glide.Glide getGlide(@NonNull Context context) {
        return com.bumptech.glide.Glide.get(context);
    }

    /**
     * @see com.bumptech.glide.Glide#init(com.bumptech.glide.Glide)
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(com.bumptech.glide.Glide glide) {
        // Replaces Glide's process-wide instance; the SuppressLint annotation silences lint about
        // calling a test-only Glide method from non-test code.
        com.bumptech.glide.Glide.init(glide);
    }

    /**
     * @see com.bumptech.glide.Glide#init(Context, com.bumptech.glide.GlideBuilder)
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        // Builds the process-wide Glide singleton from the given builder instead of Glide's
        // default configuration.
        com.bumptech.glide.Glide.init(context, builder);
    }

    /**
     * @see com.bumptech.glide.Glide#tearDown()
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // Releases the current singleton, so the next Glide access has to build a fresh one.
        com.bumptech.glide.Glide.tearDown();
    }

    /**
     * @see com.bumptech.glide.Glide#with(Activity)
     */
    @NonNull
    public static GlideRequests getRequestManager(@NonNull Activity activity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(activity);
    }

    /**
     * @see com.bumptech.glide.Glide#with(FragmentActivity)
     */
    @NonNull
    public static GlideRequests getRequestManager(@NonNull FragmentActivity activity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(activity);
    }

    /**
     * @see com.bumptech.glide.Glide#with(Fragment)
     */
    @NonNull
    public static GlideRequests getRequestManager(@NonNull Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
    }

    /**
     * @see com.bumptech.glide.Glide#with(android.app.Fragment)
     */
    @Deprecated
    @NonNull
    public static GlideRequests getRequestManager(@NonNull android.app.Fragment fragment) {
        // Takes the platform android.app.Fragment rather than the androidx one, and is marked
        // deprecated here.
        return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
    }

    /**
     * @see com.bumptech.glide.Glide#with(View)
     */
    @NonNull
    public static GlideRequests getRequestManager(@NonNull View view) {
        // Glide resolves the fragment or activity that hosts the view and ties the requests to
        // that host's lifecycle.
        return (GlideRequests) com.bumptech.glide.Glide.with(view);
    }
}
