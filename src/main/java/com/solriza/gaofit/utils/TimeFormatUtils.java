/*
 * Formats a second count as minutes'seconds''. For example, 125 splits into 2 minutes and 5
 * seconds, and the seconds go to ByteUtils.formatPadded with width 2.
 */
package com.solriza.gaofit.utils;

import app.ble.ByteUtils;

public class TimeFormatUtils {
    //时间/秒数转换成 xx分xx秒
    public static String formatDuration(int timeSeconds){
        if (timeSeconds == 0) return "0'00''";
        int minutes = timeSeconds / 60;
        int seconds = timeSeconds % 60;
        String result = minutes + "'" + ByteUtils.formatPadded(seconds, 2) + "''";
        return result;
    }
}
