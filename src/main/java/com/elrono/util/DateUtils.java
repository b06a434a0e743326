/*
 * Date helpers built on per-thread cached SimpleDateFormat instances. getDateFormat returns one
 * formatter per pattern per thread, and formatDate and parseDate use it. createDate and getAge
 * work through Calendar, and getAge formats its result with an app string resource.
 */
package com.elrono.util;

import android.os.Build;

import androidx.annotation.NonNull;

import com.quadanix.mobileapp.R;
import com.elrono.MyApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class DateUtils {

    /**
     * Loaded when the class initializes, so the app instance must already exist before any use of
     * this class.
     */
    public static final String[] weekNames = MyApp.getInstance().getResources()
            .getStringArray(R.array.week);
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Maps each pattern to a ThreadLocal because a SimpleDateFormat is not safe to share between
     * threads.
     */
    private static final Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    @NotNull
    private static SimpleDateFormat createFormat(@NonNull String pattern) {
        // Locale.Category needs API 24; older versions fall back to the plain default locale.
        return Build.VERSION.SDK_INT >= 24 ? new SimpleDateFormat(pattern, Locale.getDefault(Locale.Category.FORMAT)) :
                new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @NonNull
    public static SimpleDateFormat getDateFormat(@NonNull String pattern) {
        ThreadLocal<SimpleDateFormat> formatThreadLocal = formatCache.get(pattern);
        SimpleDateFormat format = null;
        // The first use of a pattern creates its ThreadLocal; each thread then builds its own
        // formatter on its first call.
        if (formatThreadLocal == null) {
            formatThreadLocal = new ThreadLocal<>();
            formatCache.put(pattern, formatThreadLocal);
        }
        format = formatThreadLocal.get();
        if (format == null) {
            format = createFormat(pattern);
            formatThreadLocal.set(format);
        }
        return format;
    }


    @NotNull
    private static SimpleDateFormat getDefaultDateFormat() {
        return getDateFormat(DATE_TIME_PATTERN);
    }

    public static Date createDate(int year, int month, int date) {
        // Month is zero-based as in Calendar, so month 0 is January; the time of day is midnight.
        Calendar cal = new GregorianCalendar(year, month, date);
        cal.setTimeZone(TimeZone.getDefault()); // 设置时区
        return cal.getTime();
    }

    public static String formatDate(Date date, @NonNull String pattern) {
        if (date == null) return "";
        return getDateFormat(pattern).format(date);
    }

    public static Date parseDate(@NonNull String source, @NonNull String pattern) {
        try {
            return getDateFormat(pattern).parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 给一个Date返回 年龄
     */
    public static String getAge(Date birthday) {
        if (birthday == null) return "";
        Calendar cal = Calendar.getInstance();
        // A birthday later than now yields an empty string rather than a negative age.
        if (cal.before(birthday)) {
            return "";
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // The calendar years are subtracted, less one if this year's birthday is not yet reached.
        int age = yearNow - yearBirth;
        // For example, born in month 5 day 10, today month 5 day 9, years 30 apart: same month
        // with an earlier day gives 29.
        if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
            age--;
        }

        return String.format(MyApp.getInstance().getString(R.string.age), age);
    }

}
