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

    public static Date parse(String date, String pattern) {
        return parseDate(date, pattern);
    }

    public static Date parseToDate(String date, String pattern) {
        return parseDate(date, pattern);
    }

    public static String format(Date date, String pattern) {
        return DateUtil.formatDate(date, pattern);
    }

    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /**
     * Today as "yyyy/MM/dd".
     */
    public static String getToday() {
        return format(new Date(), "yyyy/MM/dd");
    }

    public static String getCurrentDate() {
        return getToday();
    }

    public static boolean isToday(String day) {
        return getToday().equals(day);
    }

    public static boolean isToday(Date date) {
        return date != null && getToday().equals(format(date, "yyyy/MM/dd"));
    }

    public static String shiftDays(int offset, Date date) {
        return formatOffsetDay(offset, date);
    }

    public static String addDays(int offset, Date date) {
        return formatOffsetDay(offset, date);
    }

    public static String formatDayOffset(int offset, Date date) {
        return formatOffsetDay(offset, date);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    public static long getTimeMillis(Date date) {
        return date.getTime();
    }

    /**
     * Time left until {@code time} (epoch ms) in units of {@code unit} ms; negative once it has
     * passed.
     */
    public static long getCountdownSeconds(long time, int unit) {
        return (time - System.currentTimeMillis()) / unit;
    }
}
