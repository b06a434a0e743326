package com.elrono.util;

/**
 * Feature switches of this build.
 */
public class AppConfig {

    /**
     * Whether the recharge screen shows the messages sent this month.
     */
    public static boolean isUsageEnabled() {
        return true;
    }
}
