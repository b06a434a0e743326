/*
 * Turns millisecond positions into minute:second text.
 */
package com.elrono.util;

import java.util.Locale;

/** Play times as mm:ss. */
public class TimeFormatter {

    public static String format(int millis) {
        // 125000 gives 125 s, shown as "02:05"; a negative value shows as "00:00".
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
