package com.raldeto.maiysdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String dateFormat = "yyyy-MM-dd HH:mm";
    public static String dateFormatYMD = "yyyy-MM-dd";
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time is in milliseconds; callers multiply the server's second stamps by 1000.
     */
    public static String formatDate(String pattern, long millis) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. It uses the
        // device's default time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
