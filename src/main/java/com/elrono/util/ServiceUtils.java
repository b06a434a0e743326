/*
 * Checks, stops and starts Android services identified by class name.
 */
package com.elrono.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ServiceUtils {

    /**
     * 检查服务是否正在运行
     *
     * @param context          context
     * @param className        类名，需要全路径(包名+类名)
     * @return true==正在运行，false==未运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for every running service the system reports, then stops scanning once an exact
        // class-name match is found.
        List<ActivityManager.RunningServiceInfo> listServiceInfo = activityManager.getRunningServices(Integer.MAX_VALUE);
        boolean isServiceRunning = false;

        for (ActivityManager.RunningServiceInfo info : listServiceInfo) {
            if (isServiceRunning) {
                break;
            }
            if (className.equals(info.service.getClassName())) {
                isServiceRunning = true;
            }
        }
        return isServiceRunning;
    }

    public static boolean stopServiceByName(Context context, String serviceName) {
        Intent intent = null;
        try {
            // A class that cannot be loaded is logged, and the method then returns false instead
            // of throwing.
            intent = new Intent(context, Class.forName(serviceName));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (null != intent) {
            return context.stopService(intent);
        } else {
            return false;
        }
    }

    /**
     * Starts the service by explicit package and class name, so the class does not have to be
     * loadable in this process.
     */
    public static void startServiceByComponent(Context context, String packageName, String className) {
        Intent intent = new Intent();
        ComponentName component = new ComponentName(packageName, className);
        intent.setComponent(component);

        context.startService(intent);
    }
}
