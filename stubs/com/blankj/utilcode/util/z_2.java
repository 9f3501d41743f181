// Stand-in for AndroidUtilCode's TimeUtils (obfuscated z_2): a date2String, c now, d now as text
// in a format, e format for a pattern, i text ("yyyy-MM-dd HH:mm:ss") to millis, -1 when unparsable.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public final class z_2 {
    private z_2() {
    }

    public static String a(Date date, String pattern) {
        return TimeUtils.date2String(date, pattern);
    }

    public static Date c() {
        return TimeUtils.getNowDate();
    }

    public static String d(DateFormat format) {
        return TimeUtils.getNowString(format);
    }

    public static DateFormat e(String pattern) {
        return TimeUtils.getSafeDateFormat(pattern);
    }

    public static long i(String time) {
        Date date = TimeUtils.string2Date(time, "yyyy-MM-dd HH:mm:ss");
        return date == null ? -1 : date.getTime();
    }
}
