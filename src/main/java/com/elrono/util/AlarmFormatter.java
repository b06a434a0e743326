package com.elrono.util;

import android.text.TextUtils;

import com.elrono.bean.Clock;
import com.quadanix.mobileapp.R;

import java.util.List;

/**
 * An alarm's repeat days and sound as the alarm list and the alarm screen show them.
 */
public final class AlarmFormatter {

    private AlarmFormatter() {
    }

    /** The list row's text after the title: the repeat days. */
    public static String format(Clock clock) {
        return formatRepeat(clock);
    }

    /** The repeat weekdays' names (DateUtils.weekNames, index 0 to 6), or once without any. */
    public static String formatRepeat(Clock clock) {
        List<Integer> repeat = clock.getRepeat();
        if (repeat == null || repeat.isEmpty()) return ResourceUtils.getString(R.string.clockUtil_once);
        StringBuilder days = new StringBuilder();
        for (Integer i : repeat) {
            if (days.length() > 0) days.append(' ');
            days.append(DateUtils.weekNames[i]);
        }
        return days.toString();
    }

    /** A recording before a spoken text ("tts:" and the text); without either, the system sound. */
    public static String formatVoice(Clock clock) {
        if (!TextUtils.isEmpty(clock.getVoice())) return ResourceUtils.getString(R.string.clockUtil_recording);
        if (!TextUtils.isEmpty(clock.getTtsText())) return "tts:" + clock.getTtsText();
        return ResourceUtils.getString(R.string.clockUtil_system);
    }
}
