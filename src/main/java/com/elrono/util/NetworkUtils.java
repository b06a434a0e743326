/*
 * Gives app-wide access to connectivity, screen metrics and the app's version through the single
 * application instance that MyApp.getInstance() returns. Every method reads system state fresh on
 * each call, so nothing is cached and any order of calls is fine.
 */
package com.elrono.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.elrono.MyApp;

/**
 * Connectivity and device helpers over the application context.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network, so the
        // method returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isNetworkAvailable.
     */
    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static float dpToPx(int dp) {
        // The conversion scales by the screen density, so 16 dp on a density of 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MyApp.getInstance().getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return MyApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static String getVersionName() {
        try {
            return MyApp.getInstance().getPackageManager().getPackageInfo(MyApp.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty string, never null, when the package lookup fails.
            return "";
        }
    }
}
