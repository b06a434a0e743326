/*
 * Holds static date and time helpers for chart labels and display text. Calendar and
 * SimpleDateFormat are used in the device's default zone and locale. getLabelsForMode picks one of
 * three label builders: day, week or month. The month and week lists come back newest first. The
 * day list starts with "today" and then steps back one day at a time.
 */
package com.elrono.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quadanix.mobileapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils2 {

    /**
     * Millisecond constants; the day value, 86,400,000, still fits in an int before widening.
     */
    public static long MILLIS_PER_MINUTE = 60 * 1000;
    public static long MILLIS_PER_HOUR = 60 * 60 * 1000;
    public static long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    public static String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm";
    public static String FORMAT_MONTH_DAY = "MM月dd日";
    public static String FORMAT_DAY_HOUR = "dd日 HH";

    public final static int MODE_DAY = 0;
    public final static int MODE_WEEK = 1;
    public final static int MODE_MONTH = 2;

    /**
     * Index 0 is Sunday. getWeekdayName wraps with % 7, so 8 gives index 1; a negative argument
     * gives a negative index and throws.
     */
    private static String[] WEEKDAY_NAMES = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    public static String getWeekdayName(int i) {
        return WEEKDAY_NAMES[i % 7];
    }

    @NonNull
    public static String formatShortDate(long millis) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("MM. dd");
        return sdf.format(new Date(millis));
    }

    @NonNull
    public static List<String> getMonthLabels(@NonNull Context c) {
        List<String> labels = new ArrayList<>();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("M");
        Date date = new Date();
        String time = sdf.format(date); // 当时的月份
        int times = Integer.parseInt(time); //当前的月份
        for (int i = 0; i < times; i++) {
            int i2 = times - i;
            String aTime = "";
            if (i == 0) {
                aTime = c.getString(R.string.thismonth);
            } else {
                int res = 0;
                switch (i2) {
                    case 1:
                        res = R.string.january;
                        break;
                    case 2:
                        res = R.string.february;
                        break;
                    case 3:
                        res = R.string.march;
                        break;
                    case 4:
                        res = R.string.april;
                        break;
                    case 5:
                        res = R.string.may;
                        break;
                    case 6:
                        res = R.string.june;
                        break;
                    case 7:
                        res = R.string.july;
                        break;
                    case 8:
                        res = R.string.august;
                        break;
                    case 9:
                        res = R.string.september;
                        break;
                    case 10:
                        res = R.string.october;
                        break;
                    case 11:
                        res = R.string.november;
                        break;
                }
                if (res != 0) {
                    aTime = c.getString(res);
                }
            }
            labels.add(aTime);
        }
        return labels;
    }

    @NonNull
    public static String formatHourMinute(long millis) {
        Date date = new Date(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
    }

    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Splits a count of seconds into whole hours and the leftover minutes. For 3725 s, that is 1
     * hour and (3725 − 3600) / 60 = 2 minutes; the spare 5 s are dropped.
     */
    public static int getHoursPart(long seconds) {
        return (int) (seconds / 3600);
    }

    public static int getMinutesPart(long seconds) {
        return (int) ((seconds - getHoursPart(seconds) * 60 * 60) / 60);
    }

    public static long ceilToHour(long millis) {
        return millis + millisToNextHour(millis);
    }

    /**
     * Subtracts the time already elapsed in the current hour from one hour. At :15:30.250, that is
     * 3,600,000 − 900,000 − 30,000 − 250 = 2,669,750 ms. At an exact hour it returns a full hour,
     * so ceilToHour moves 10:00:00.000 to 11:00.
     */
    public static long millisToNextHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        long inMinute = calendar.get(Calendar.MINUTE) * 60 * 1000;
        long inSecond = calendar.get(Calendar.SECOND) * 1000;
        long inMillis = calendar.get(Calendar.MILLISECOND);
        return MILLIS_PER_HOUR - inMinute - inSecond - inMillis;
    }

    public static long ceilToMinute(long millis) {
        return millis + millisToNextMinute(millis);
    }

    /**
     * Same approach within a minute: at 30.250 s, 60,000 − 30,000 − 250 = 29,750 ms; an exact
     * minute gives a full 60,000.
     */
    public static long millisToNextMinute(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        long inSeconds = calendar.get(Calendar.SECOND) * 1000;
        long inMillis = calendar.get(Calendar.MILLISECOND);
        return MILLIS_PER_MINUTE - inSeconds - inMillis;
    }

    public static String formatDayHour(long millis) {
        Date dt = new Date(millis);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DAY_HOUR);
        return sdf.format(dt);
    }

    public static long getStartOfDay(@NonNull Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Subtracts the local hour, minute, second and millisecond fields; for 14:30:00.000 that
        // removes 52,200,000 ms.
        return time.getTime() - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 - calendar.get(Calendar.MINUTE) * 60 * 1000 - calendar.get(Calendar.SECOND) * 1000 - calendar.get(Calendar.MILLISECOND);
    }

    @NonNull
    public static List<String> getRecentDayLabels(@NonNull Context context) {
        List<String> labels = new ArrayList<>();
        Date begin = new Date(2017 - 1900, 1 - 1, 1);
        long beginTime = begin.getTime();
        Date end = new Date();
        long endTime = getStartOfDay(end);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("M.d");
        int times = (int) ((endTime - beginTime) / DAY_IN_MILLIS);

        labels.add(context.getString(R.string.today));
        for (int i = 0; i < times; i++) {
            long aTime = endTime - (i + 1) * DAY_IN_MILLIS;
            Date date = new Date(aTime);
            String d = sdf.format(date);
            labels.add(d);
        }
        return labels;
    }

    @NonNull
    public static List<String> getWeekLabels(@NonNull Context context) {
        List<String> labels = new ArrayList<>();
        Date begin = new Date(2016 - 1900, 1 - 1, 2);
        long beginTime = begin.getTime();
        Date end = new Date();
        long endTime = getStartOfDay(end);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        int times = (int) ((endTime - beginTime) / (DAY_IN_MILLIS * 7));
        int rest = (int) ((endTime - beginTime) % (DAY_IN_MILLIS * 7));

        labels.add("1/1-1/2");
        for (int i = 0; i < times; i++) {
            long beginOfTheWeek = beginTime + DAY_IN_MILLIS;
            long endOfTheWeek = beginOfTheWeek + DAY_IN_MILLIS * 6;
            Date beginDate = new Date(beginOfTheWeek);
            Date endDate = new Date(endOfTheWeek);
            String begin1 = sdf.format(beginDate);
            String end1 = sdf.format(endDate);
            // With no leftover days, the last span is "this week" and the one before it "last
            // week". Otherwise the last step adds both labels, which gives one more entry than
            // there are spans.
            if (rest == 0) {
                if (i == times - 1) {
                    labels.add(context.getString(R.string.thisweek));
                } else if (i == times - 2) {
                    labels.add(context.getString(R.string.lastweek));
                } else {
                    labels.add(begin1 + "-" + end1);
                }
            } else {
                if (i == times - 1) {
                    labels.add(context.getString(R.string.lastweek));
                    labels.add(context.getString(R.string.thisweek));
                } else {
                    labels.add(begin1 + "-" + end1);
                }
            }
            beginTime = endOfTheWeek;
        }

        List<String> labels2 = new ArrayList<>();
        // Reversed copy, so the newest label comes first, the same order as the month and day
        // lists.
        for (int i = 0; i < labels.size(); i++) {
            labels2.add(labels.get(labels.size() - 1 - i));
        }

        return labels2;
    }

    @NonNull
    public static String formatDateTime(@NonNull Context context, long time) {
        Date date = new Date(time);
        // The pattern comes from a string resource, so the layout follows the app's language
        // resources.
        String format = context.getString(R.string.formatmdhmcn);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    @NonNull
    public static String formatCurrentDate(@NonNull Context context) {
        Date date = new Date();
        String format = context.getString(R.string.formatdate);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static int getDayOfMonth(Context c, long time) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Date date = new Date(time);
        // Parses the zero-padded "dd" text back to a number, so "05" becomes 5.
        return Integer.valueOf(sdf.format(date));
    }

    public static int millisToMinutes(long millis) {
        // Zero or negative input gives 0; otherwise the value is truncated, so 119,999 ms gives 1
        // minute.
        if (millis > 0) {
            return (int) (millis / (60 * 1000));
        } else {
            return 0;
        }
    }

    public static String getWeekdayShort(long timeInMillis, Context context) {
        // "E" uses the default locale, so the text depends on the device language; weekdayToIndex
        // relies on this.
        SimpleDateFormat formatter = new SimpleDateFormat("E");
        return formatter.format(new Date(timeInMillis));
    }

    @NonNull
    public static String getNextHourLabel(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour 23 wraps to 0, so 22:40 gives "23:00" and 23:10 gives "0:00".
        if (hour == 23) {
            hour = 0;
        } else {
            hour++;
        }

        return hour + ":00";
    }

    /**
     * Maps to Monday = 1 through Sunday = 7, but only for the Chinese and English short names
     * listed. Any other locale's text falls through and returns 0.
     */
    public static int weekdayToIndex(Context context, long time) {
        int dayOfWeek = 0;
        String week = getWeekdayShort(time, context);

        switch (week) {
            case "周日":
            case "星期日":
            case "Sun":
                dayOfWeek = 7;
                break;
            case "周一":
            case "星期一":
            case "Mon":
                dayOfWeek = 1;
                break;
            case "周二":
            case "星期二":
            case "Tue":
                dayOfWeek = 2;
                break;
            case "周三":
            case "星期三":
            case "Wed":
                dayOfWeek = 3;
                break;
            case "周四":
            case "星期四":
            case "Thu":
                dayOfWeek = 4;
                break;
            case "周五":
            case "星期五":
            case "Fri":
                dayOfWeek = 5;
                break;
            case "周六":
            case "星期六":
            case "Sat":
                dayOfWeek = 6;
                break;
        }
        return dayOfWeek;
    }

    public static int getDaysInMonth(long strDate) {
        Date date = new Date(strDate);
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(date);
        // getActualMaximum gives the real length of that month, so February can give 28 or 29.
        int day = aCalendar.getActualMaximum(Calendar.DATE);
        Log.i("test", day + "天");
        return day;
    }

    public static int getCurrentYear() {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(System.currentTimeMillis());
        return ca.get(Calendar.YEAR);
    }

    /**
     * Expects twelve digits: year, month, day, hour and minute. On a parse failure it returns the
     * current time instead of throwing.
     */
    public static long parseCompactDateTime(String dateTime) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        Date date = new Date();
        long milli = System.currentTimeMillis();
        try {
            date = sdf.parse(dateTime);
            milli = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milli;
    }

    public static List<String> getLabelsForMode(Context context, int mode) {
        switch (mode) {
            case MODE_DAY:
                return DateUtils2.getRecentDayLabels(context);
            case MODE_WEEK:
                return DateUtils2.getWeekLabels(context);
            case MODE_MONTH:
                return DateUtils2.getMonthLabels(context);
            default:
                // Any mode other than the three constants returns null.
                return null;
        }
    }

}
