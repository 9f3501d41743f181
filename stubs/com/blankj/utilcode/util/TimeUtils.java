// Stand-in for AndroidUtilCode's TimeUtils: date/string conversions with SimpleDateFormat.
// An unparsable string gives a null date (string2Millis: -1).
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * Each call makes a new format here, whereas the library keeps one format per pattern for each
     * thread.
     */
    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String date2String(Date date, String pattern) {
        return getSafeDateFormat(pattern).format(date);
    }

    public static Date string2Date(String time, String pattern) {
        try {
            return getSafeDateFormat(pattern).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static long string2Millis(String time) {
        Date date = string2Date(time, "yyyy-MM-dd HH:mm:ss");
        return date == null ? -1 : date.getTime();
    }
}
