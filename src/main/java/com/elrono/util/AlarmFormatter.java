package com.elrono.util;

import com.elrono.bean.Clock;

import java.util.List;

/**
 * An alarm's repeat days as the alarm list shows them.
 */
public final class AlarmFormatter {

    private AlarmFormatter() {
    }

    /** The repeat weekdays' names (DateUtils.weekNames, index 0 to 6), or "Once" without any. */
    public static String format(Clock clock) {
        List<Integer> repeat = clock.getRepeat();
        if (repeat == null || repeat.isEmpty()) return "Once";
        StringBuilder days = new StringBuilder();
        for (Integer i : repeat) {
            if (days.length() > 0) days.append(' ');
            days.append(DateUtils.weekNames[i]);
        }
        return days.toString();
    }
}
