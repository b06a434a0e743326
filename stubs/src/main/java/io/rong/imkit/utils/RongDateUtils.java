// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/SystemConversationProvider.java): the time a conversation list shows.
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class RongDateUtils {
    private RongDateUtils() {
    }

    /** "HH:mm" for today, "MM-dd" for earlier this year, "yyyy-MM-dd" before; "" for no time. */
    public static String getConversationListFormatDate(long time, Context context) {
        if (time <= 0) return "";
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) pattern = "yyyy-MM-dd";
        else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) pattern = "MM-dd";
        else pattern = "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
