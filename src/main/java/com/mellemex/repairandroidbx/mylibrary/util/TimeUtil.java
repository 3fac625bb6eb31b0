/*
 * Formats the current date, the current date and time, and a remaining-time countdown as strings,
 * building a new formatter for each call.
 */
package com.mellemex.repairandroidbx.mylibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间
 */
public class TimeUtil {

    /**
     * @return 当前日期，如 "2024-05-01"
     */
    public static String currentDate() {
        // A new SimpleDateFormat per call keeps formatter state from being shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getDate() {
        return currentDate();
    }

    /**
     * @return 当前日期时间，如 "2024-05-01 08:30:00"
     */
    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getCurrentTime() {
        return currentDateTime();
    }

    /**
     * 倒计时显示，如 3723000 毫秒 -> "01:02:03"
     *
     * @param millis 剩余毫秒数
     */
    public static String formatCountdown(long millis) {
        // Negative input clamps to 0, giving "00:00:00".
        long seconds = Math.max(millis, 0) / 1000;
        // Hours do not wrap at 24: 90000000 ms gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
