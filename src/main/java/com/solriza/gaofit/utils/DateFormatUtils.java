package com.solriza.gaofit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings to dates and back; day lists are built as "yyyy/MM/dd".
 */
public class DateFormatUtils {

    /**
     * Parses {@code date} with {@code pattern}; null when it is null or does not parse.
     */
    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The day {@code offset} days from {@code date} (negative: earlier), as "yyyy/MM/dd".
     */
    public static String formatOffsetDay(int offset, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(calendar.getTime());
    }
}
