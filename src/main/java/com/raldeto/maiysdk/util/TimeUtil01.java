package com.raldeto.maiysdk.util;

/**
 * Relative times of community posts: just now, minutes, hours, days ago, else the date.
 */
public class TimeUtil01 {
    public static String formatDateStr(long millis) {
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        if (diff < 30 * 86400L) return diff / 86400 + "天前";
        return TimeUtil.formatData(TimeUtil.dateFormatYMD, millis);
    }
}
