/*
 * Formats millisecond times with fixed patterns in the Chinese locale and turns a seconds
 * timestamp into a relative phrase. Each call builds a new SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.dalnetix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（参数为毫秒，getStandardDate 为秒的字符串）
 */
public class DateUtil {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getDateToString2(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDateToString3(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * 活动时间段，如 05月01日 10:00 - 05月03日 22:00
     */
    public static String timeBetween(long startMillis, long endMillis) {
        return format("MM月dd日 HH:mm", startMillis) + " - " + format("MM月dd日 HH:mm", endMillis);
    }

    /**
     * 相对时间：刚刚、N分钟前、N小时前、N天前，超过30天显示日期
     */
    public static String getStandardDate(String seconds) {
        // Surrounding spaces are trimmed, and the seconds are turned into milliseconds. A
        // non-numeric string throws NumberFormatException.
        long time = Long.parseLong(seconds.trim()) * 1000;
        long diff = (System.currentTimeMillis() - time) / 1000;
        // Example: a time 7,500 s ago gives 7500 / 3600 = 2, which reads "2小时前". A future time
        // gives a negative difference and reads "刚刚".
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400L * 30) {
            return diff / 86400 + "天前";
        }
        // A difference of 30 days or more falls back to the yyyy-MM-dd date.
        return getDateToString3(time);
    }
}
