// Stand-in for AndroidUtilCode's TimeUtils (obfuscated b0_2): b format for a pattern, a now as
// text in that format.
package com.blankj.utilcode.util;

import java.text.DateFormat;

public final class b0_2 {
    private b0_2() {
    }

    public static String a(DateFormat format) {
        return TimeUtils.getNowString(format);
    }

    public static DateFormat b(String pattern) {
        return TimeUtils.getSafeDateFormat(pattern);
    }
}
