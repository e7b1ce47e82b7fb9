package com.calsazo.education.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for lists and posts, from epoch milliseconds in the device's time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** A post's age: 刚刚, N分钟前, N小时前, then the date and time. */
    public static String formatTime(long time, Context context) {
        long age = System.currentTimeMillis() - time;
        if (age < 60 * 1000L) {
            return "刚刚";
        }
        if (age < 60 * 60 * 1000L) {
            return age / (60 * 1000L) + "分钟前";
        }
        if (age < 24 * 60 * 60 * 1000L) {
            return age / (60 * 60 * 1000L) + "小时前";
        }
        return format(time, isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** For a list row: the time today, 昨天, or the date. */
    public static String formatListTime(Context context, long time) {
        int days = daysAgo(time);
        if (days == 0) {
            return format(time, "HH:mm");
        }
        if (days == 1) {
            return "昨天";
        }
        return format(time, isThisYear(time) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** For a message in a conversation: the time, with 昨天 or the date before it when not today. */
    public static String formatDetailTime(Context context, long time) {
        int days = daysAgo(time);
        if (days == 0) {
            return format(time, "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + format(time, "HH:mm");
        }
        return format(time, isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Calendar days between time and today: 0 for today, 1 for yesterday. */
    private static int daysAgo(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        clearTime(then);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        return (int) Math.round((today.getTimeInMillis() - then.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
