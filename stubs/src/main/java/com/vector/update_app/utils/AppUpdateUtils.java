// Stand-in for UpdateAppManager (com.vector.update_app, not served by the registry): its helper
// for the installed app's package.
package com.vector.update_app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUpdateUtils {
    /** The installed package of this app, or null when the package manager doesn't know it. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
