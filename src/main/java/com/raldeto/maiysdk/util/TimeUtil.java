/*
 * Formats millisecond times with SimpleDateFormat patterns, parses them back to epoch seconds,
 * bounds a calendar day for range filters, and shows relative post ages. Formatting and parsing
 * use the default locale and time zone.
 */
package com.raldeto.maiysdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the screens and the day bounds of the record filters.
 */
public class TimeUtil {
    public static final String dateFormat = "yyyy-MM-dd HH:mm";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMDHMSS = "yyyy/MM/dd HH:mm:ss";
    public static final String dateFormatMDHM = "MM-dd HH:mm";
    public static final String dateFormatMDofChinese = "MM月dd日";

    public static String formatData(String format, long millis) {
        // Each call makes a new formatter, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDay2() {
        return formatData(dateFormatYMDHMS, System.currentTimeMillis());
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDay3() {
        return formatData(dateFormatYMD, System.currentTimeMillis());
    }

    /** Seconds since the epoch of a yyyy-MM-dd HH:mm:ss time, 0 when it does not parse. */
    public static long dateToTimestamp(String time) {
        try {
            // The result is in seconds, not the milliseconds that formatData takes.
            return new SimpleDateFormat(dateFormatYMDHMS, Locale.getDefault()).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 00:00:00.000 of the calendar's day. */
    public static Calendar getCalendarFirst(Calendar calendar) {
        // Works on a clone, so the caller's calendar is left unchanged. Paired with
        // getCalendarLast, it bounds one whole day.
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** 23:59:59.999 of the calendar's day. */
    public static Calendar getCalendarLast(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;
    }

    /**
     * Relative times of community posts: just now, minutes, hours, days ago, else the date.
     */
    public static String formatDateStr(long millis) {
        // The age is in whole seconds. A future time gives a negative age and shows as 刚刚 ("just
        // now").
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) return "刚刚";
        // Integer division rounds down: 119 s gives "1分钟前", and 7199 s gives "1小时前".
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        // Ages of 30 days or more fall through to the plain date.
        if (diff < 30 * 86400L) return diff / 86400 + "天前";
        return formatData(dateFormatYMD, millis);
    }
}
