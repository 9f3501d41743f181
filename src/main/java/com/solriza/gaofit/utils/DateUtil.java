/*
 * Date and time helpers that build string lists for pickers and chart axes, compare dates with
 * today, shift dates by days, weeks, months or years, and format the device time zone. Comparisons
 * work by formatting both dates with the same pattern and comparing strings, so they depend on
 * formatDate and on getDaysOfMonth or getWeekDates using an identical "yyyy-MM-dd" layout. Date
 * arithmetic relies on Calendar being lenient, so out-of-range fields roll into neighbouring
 * months or years. The class holds no state; each call builds a fresh Calendar or formatter.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;

import app.ble.ByteUtils;

import com.solriza.gaofit.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xutils.common.util.LogUtil;
import com.blankj.utilcode.util.LogUtils;

public class DateUtil {

    /**
     * 获取12个月数据
     *
     * @return
     */
    public static List<String> getMonths() {
        // Produces "1" through "12" without padding; getPaddedMonths is the zero-padded variant.
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        return months;
    }

    public static List<String> getPaddedMonths() {
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Pads single-digit months only, so 1 becomes "01" while 10 stays "10".
            if (String.valueOf(i).length() < 2) {
                months.add("0" + String.valueOf(i));
            } else {
                months.add(String.valueOf(i));
            }
        }
        return months;
    }

    /**
     * 取出某一年的12个月
     *
     * @return
     */
    public static List<String> getYearMonths(int paramsYear) {
        String currentTime = DateUtil.formatDate(new Date(), "yyyy-MM");
        String[] times = currentTime.split("-");
        List<String> yearMonths = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (String.valueOf(i).length() < 2) {
                LogUtil.d("日期：" + times[0] + "-0" + String.valueOf(i));
                // For paramsYear 2020 this yields "2020-01" through "2020-12".
                yearMonths.add(paramsYear + "-0" + String.valueOf(i));
            } else {
                LogUtil.d("日期：" + times[0] + "-" + String.valueOf(i));
                yearMonths.add(paramsYear + "-" + String.valueOf(i));
            }
        }
        return yearMonths;
    }

    /**
     * 判断今天是否在该日期所在的月内
     *
     * @param date
     * @return
     */
    public static boolean isTodayInMonth(Date date) {
        String todayTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        // Both sides use the "yyyy-MM-dd" layout, so the check succeeds only when today's exact
        // day string appears in the month list.
        return getDaysOfMonth(date).contains(todayTime);
    }

    /**
     * 判断当前日期是否在一周之内
     *
     * @param date
     * @return
     */
    public static boolean isTodayInWeek(Date date) {
        String todayTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        // getWeekDates returns the Monday-to-Sunday week containing date, so this is true when
        // today falls in that week.
        return getWeekDates(date).contains(todayTime);
    }

    /**
     * 判断是否是今年,只比对年份
     *
     * @param date
     * @return
     */
    public static boolean isThisYear(Date date) {
        Date now = new Date();
        String nowYear = DateUtil.formatDate(now, "yyyy");
        String inputDate = DateUtil.formatDate(date, "yyyy");
        return nowYear.equals(inputDate);
    }

    /**
     * 判断是否是今天
     *
     * @param date yyyyMMdd
     * @return
     */
    public static boolean isToday(String date) {
        Date now = new Date();
        String nowDate = DateUtil.formatDate(now, "yyyyMMdd");
        // The input must use the compact yyyyMMdd form with no separators, or it will never match.
        return nowDate.equals(date);
    }

    /**
     * 判断是否是当前日期
     *
     * @param date
     * @return
     */
    public static boolean isSameDay(Date date) {
        Date now = new Date();
        String nowDate = DateUtil.formatDate(now, "yyyy-MM-dd");
        String inputDate = DateUtil.formatDate(date, "yyyy-MM-dd");
        // Time of day is dropped by the pattern, so two moments on the same calendar day compare
        // equal.
        return nowDate.equals(inputDate);
    }

    /**
     * 返回当前日期的几天前的日期
     *
     * @param date
     * @param day
     * @return
     */
    public static Date minusDays(Date date,
                                 int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient here: day 3 minus 5 gives day -2, which resolves into the last days
        // of the previous month. A negative day moves the date forward.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - day);
        return calendar.getTime();
    }

    /**
     * 分钟数转换为 HH:mm 格式
     *
     * @param minutes
     * @return
     */
    public static String formatMinutes(int minutes) {
        int hour = minutes / 60;// 小时
        int minute = minutes % 60; // 剩余分钟
        // 125 minutes gives hour 2 and minute 5 before padding. Hours are not wrapped at 24, so
        // 1500 minutes gives hour 25.
        String hourStr = ByteUtils.formatPadded(hour, 2);
        String minuteStr = ByteUtils.formatPadded(minute, 2);
        String time = hourStr + ":" + minuteStr;
        return time;
    }

    /**
     * 返回当前日期的几天后的日期
     *
     * @param date
     * @param day
     * @return
     */
    public static Date plusDays(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        return calendar.getTime();
    }

    /**
     * 返回上一个月的第一天
     *
     * @param date
     * @return
     */
    public static Date getFirstDayOfPreviousMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // In January, MONTH - 1 is -1, which the lenient calendar turns into December of the
        // previous year. The time of day from the input is kept.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 1, 1);
        return calendar.getTime();
    }

    /**
     * 返回上一周的日期,从当年1月1日起按周推算
     *
     * @param date
     * @return
     */
    public static Date getDayOfPreviousWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int mYear = calendar.get(Calendar.YEAR);
        // A late-December date can already belong to week 1 of the next year; the year is bumped
        // so week counting starts from the correct January 1.
        if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.WEEK_OF_YEAR) == 1) {
            mYear++;
        }
        // Subtracts one to make the week number zero-based and one more to step back a week. For
        // week 10, mWeek is 8, giving January 1 plus 56 days.
        int mWeek = calendar.get(Calendar.WEEK_OF_YEAR) - 1 - 1;
        // This is a fresh calendar at the current moment, so only year, month and day are reset
        // and the current time of day is carried into the result.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, mYear);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);
        Calendar cal2 = (Calendar) cal.clone();
        cal2.add(Calendar.DATE, mWeek * 7);
        return cal2.getTime();
    }

    /**
     * 返回一年前同一个月的第一天
     *
     * @param date
     * @return
     */
    public static Date getFirstDayOfLastYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Keeps the month, moves the year back one and forces the first day.
        calendar.set(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.MONTH), 1);
        return calendar.getTime();
    }

    /**
     * 取出日期的月日，去掉月和日前面的0
     *
     * @param yearDates yyyy-MM-dd,yyyy-MM-dd,yyyy-MM-dd,.....
     */
    public static List<String> formatLocalizedDates(List<String> yearDates, Context context) {
        List<String> dateInYear = new ArrayList<>();
        for (String tmpDay : yearDates) {
            String[] day = tmpDay.split("-");
            // parseInt strips leading zeros, so "yyyy-03-05" becomes "3" plus the month string
            // plus "5" plus the day string. An entry without two dashes or with non-digits throws.
            dateInYear.add(Integer.parseInt(day[1]) + context.getString(R.string.month) + Integer.parseInt(day[2]) + context.getString(R.string.day));
        }
        return dateInYear;
    }

    /**
     * 获得最近30天日期
     *
     * @requestDate :yyyy/MM/dd
     */
    public static List<String> getLast30Days(String requestDate) {
        List<String> last7Days = new ArrayList<>();
        Date date = DateFormatUtils.parseDate(requestDate, "yyyy/MM/dd");
        // Collects offsets 0 through -29 from requestDate, then reverses the list so the oldest
        // day comes first and requestDate comes last.
        for (int i = 0; i < 30; i++) {
            last7Days.add(DateFormatUtils.formatOffsetDay(-i, date));
        }
        Collections.reverse(last7Days);
        return last7Days;
    }

    /**
     * 返回当前月的所有日期, 格式 yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static List<String> getDaysOfMonth(Date date) {
        List<String> dateList = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        // roll wraps within the current month without changing it, so rolling the 1st back by one
        // lands on the last day of the same month.
        calendar.roll(Calendar.DATE, -1);
        //该日期属于当前月最后一天
        Date tDate = calendar.getTime();
        String monthLast = DateUtil.formatDate(tDate, "yyyy-MM-dd");
        LogUtil.d("月日期：" + (tDate.getYear() + 1900) + "月：" + (tDate.getMonth() + 1) + "日：" + tDate.getTime());

        String[] mLast = monthLast.split("-");

        // The day number of the last day is the month length, for example 30 for a 30-day month.
        int monthDays = Integer.parseInt(mLast[2]);

        String monthDate = mLast[0] + "-" + mLast[1] + "-";


        for (int i = 1; i <= monthDays; i++) {
            // The day is unpadded here ("yyyy-MM-1"); parsing and reformatting turns it into the
            // padded "yyyy-MM-01" form that the comparison methods expect.
            String dayString = monthDate + i;

            LogUtil.d("日期：" + DateUtil.formatDate(DateUtil.parseDate(dayString, "yyyy-MM-dd"), "yyyy-MM-dd"));
            dateList.add(DateUtil.formatDate(DateUtil.parseDate(dayString, "yyyy-MM-dd"), "yyyy-MM-dd"));
        }

        return dateList;
    }

    /**
     * 按指定格式把日期字符串解析为Date
     *
     * @param asciiTime 日期字符串
     * @param format    日期格式
     * @return 解析失败时返回null
     */
    public static Date parseDate(String asciiTime, String format) {
        // Returns null for a null input and also when parsing fails, after printing the stack
        // trace; callers must check for null.
        if (asciiTime == null) {
            return null;
        }
        Date date = null;
        DateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            date = sdf.parse(asciiTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 把日期字符串解析为Date
     *
     * @param asciiTime 日期字符串，格式：yyyy-MM-dd HH:mm:ss
     * @return 解析失败时返回null
     */
    public static Date parseDateTime(String asciiTime) {
        if (asciiTime == null) {
            return null;
        }
        Date date = null;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            date = sdf.parse(asciiTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取12个月份名字
     *
     * @return
     */
    public static List<String> getMonthNames(Context context) {
        List<String> monthNames = new ArrayList<>();
        monthNames.add(context.getString(R.string.January));
        monthNames.add(context.getString(R.string.February));
        monthNames.add(context.getString(R.string.March));
        monthNames.add(context.getString(R.string.April));
        monthNames.add(context.getString(R.string.May));
        monthNames.add(context.getString(R.string.June));
        monthNames.add(context.getString(R.string.July));
        monthNames.add(context.getString(R.string.August));
        monthNames.add(context.getString(R.string.September));
        monthNames.add(context.getString(R.string.October));
        monthNames.add(context.getString(R.string.November));
        monthNames.add(context.getString(R.string.December));
        return monthNames;
    }

    /**
     * 获取指定1-12月份名称
     *
     * @param month
     * @return
     */
    public static String getMonthName(Context context, int month) {
        // month is 1-based; 0 or 13 throws IndexOutOfBoundsException. The full list is rebuilt on
        // every call.
        return getMonthNames(context).get(month - 1);
    }

    /**
     * 追加数字(不补0)
     *
     * @param sb
     * @param minErrorDigits 未使用
     * @param value          需要放入的 数字
     */
    public static void appendTwoDigits(StringBuilder sb, int minErrorDigits, int value) {
        // minErrorDigits is ignored and no padding is added, so 5 becomes "5".
        sb.append(Integer.toString(value));
    }

    /**
     * 生成时区字符串,如 "8.0"
     *
     * @param addSymbols 未使用
     * @param sep        小时和分钟之间是否添加"."
     * @param offset     偏移量(毫秒)
     * @return
     */
    public static String formatZoneOffset(boolean addSymbols, boolean sep, int offset) {
        // The milliseconds offset supplies only the minutes part; its sign is dropped here.
        int totalMins = offset / (60 * 1000);
        if (totalMins < 0) {
            totalMins = -totalMins;
        }
        StringBuilder sb = new StringBuilder(9);
        // The hour comes from the formatted zone text, not from offset. Dropping the first three
        // characters of "GMT+08:00" leaves "+08:00".
        String zone = getTimeZoneString().substring(3);
        LogUtils.i("zone 时区：" + zone);
        // Splitting "+08:00" on ':' leaves "+08", which parseInt reads as 8; "-05" reads as -5.
        String timeZoneHour = zone.split(":")[0];
        if(timeZoneHour.contains("T+")){
            timeZoneHour = timeZoneHour.replace("T+", "");
        }

            // A zone at zero offset is formatted as "GMT" alone, which leaves no hour part.
            appendTwoDigits(sb, 2, timeZoneHour.isEmpty() ? 0 : Integer.parseInt(timeZoneHour));

        if (sep) {
            sb.append('.');
        }
        // Turns leftover minutes into a decimal fraction of an hour. A 330-minute offset leaves
        // 30, and 30*10/6 = 50, so the result is "5.50"; a 480-minute offset gives "8.0".
        appendTwoDigits(sb, 2, (totalMins % 60) * 10 / 6);
        return sb.toString();
    }

    /**
     * 获取时区 如 8.0
     *
     * @return
     */
    public static String getTimeZoneOffset() {
        // getRawOffset excludes daylight saving, so the minutes part reflects standard time only.
        return formatZoneOffset(true, true, TimeZone.getDefault().getRawOffset());
    }


    /**
     * 将日期按指定格式转换成字符串,日期为null时使用当前时间
     *
     * @param timeMillis 日期
     * @return format 格式
     */
    public static String formatDate(Date timeMillis, String format) {
        Date date = timeMillis;
        if (date == null) {
            date = new Date();
        }
        // Locale.UK keeps digits and month text fixed regardless of the device locale, which the
        // string comparisons and splits elsewhere depend on.
        DateFormat f = new SimpleDateFormat(format, Locale.UK);
        String s = f.format(date);
        return s;
    }

    /**
     * 获取当前的年份月份
     *
     * @return
     */
    public static int[] getCurrentYearMonth() {
        String currentTime = DateUtil.formatDate(new Date(), "yyyy-MM");
        String[] times = currentTime.split("-");
        // Splits the "yyyy-MM" string into {year, month}, with the month 1-based.
        int[] yearMonth = new int[]{Integer.parseInt(times[0]), Integer.parseInt(times[1])};
        return yearMonth;
    }

    /**
     * 返回一天24个整点,格式 HH:00
     *
     * @return
     */
    public static List<String> getHours() {
        List<String> hours = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            String hourDescribe = i + ":00";
            if (i < 10) {
                // Pads hours 0 to 9, giving "00:00" through "23:00".
                hourDescribe = "0" + i + ":00";
            }
            hours.add(hourDescribe);
        }
        return hours;
    }


    /**
     * 获取一天内的0点,6点,12点,18点,24点
     *
     * @return
     */
    public static List<String> getTimeNodes() {
        List<String> hours = new ArrayList<>();

        hours.add("00:00");
        hours.add("06:00");
        hours.add("12:00");
        hours.add("18:00");
        // Includes the end-of-day "24:00" label, so there are five nodes for four six-hour spans.
        hours.add("24:00");

        return hours;
    }

    /**
     * 24时间段
     * @return
     */
    public static List<String> getHourRanges() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Produces "0-1" through "23-24" without padding.
            hours.add(i+"-"+((i+1)));
        }
        return hours;
    }



    /**
     * 返回一天24个小时,格式 HH
     *
     * @return
     */
    public static List<String> getPaddedHours() {
        List<String> hours = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }
        return hours;
    }

    /**
     * 返回当前格式是否12小时制
     *
     * @param context
     * @return
     */
    public static boolean isTwelveHourFormat(Context context) {
        return !android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * 返回当前月的下一个月的第一天
     * @param date
     * @return
     */
    public static Date getFirstDayOfNextMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // MONTH + 1 in December rolls into January of the next year through lenient resolution.
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,1);
        return calendar.getTime();
    }

    /**
     * 返回周的下一周
     * @param date
     * @return
     */
    public static Date plusWeek(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add normalizes across month and year boundaries directly, unlike the set-based helpers
        // above.
        calendar.add(Calendar.DATE,7);
        return calendar.getTime();
    }

    /**
     * 返回下一年同一个月的第一天
     * @param date 当前日期
     * @return
     */
    public static Date getFirstDayOfNextYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Keeps the month, moves the year forward one and forces the first day.
        calendar.set(calendar.get(Calendar.YEAR)+1,calendar.get(Calendar.MONTH),1);
        LogUtil.d("下一年"+ DateUtil.formatDate(calendar.getTime(),"yyyy-MM-dd"));
        return calendar.getTime();
    }

    /**
     * 以5分钟为间隔，获取一天的时间
     *
     * @return
     */
    public static List<String> getFiveMinuteSlots() {
        List<String> timeSlots = new ArrayList<>();
        // 288 slots times 5 minutes cover 0 to 1435 minutes, that is "00:00" through "23:55".
        for (int i = 0; i <= 287; i++) {
            int times = i * 5;
            int hour = times / 60;
            int minute = times % 60;
            String hourStr = String.valueOf(hour);
            String minuteStr = String.valueOf(minute);
            if (hour < 10) {
                hourStr = "0" + hour;
            }

            if (minute < 10) {
                minuteStr = "0" + minute;
            }
            timeSlots.add(hourStr + ":" + minuteStr);
        }

        return timeSlots;
    }

    /**
     * 获取时区
     * @return
     */
    public static String getTimeZoneString() {
        Calendar mCalendar1 = Calendar.getInstance();
        Calendar mCalendar2 = Calendar.getInstance();
        mCalendar1.setTimeZone(mCalendar2.getTimeZone());
        mCalendar1.set(mCalendar2.get(1), 11, 31, 13, 0, 0);
        // Calendar.getInstance uses the default zone, so this formats the device's current time
        // zone.
        return formatTimeZone(mCalendar2.getTimeZone(), true);
    }
    /**
     * 格式化时区,如 GMT+08:00,按当前语言的书写方向包装
     */
    public static String formatTimeZone(TimeZone timeZone, boolean includeZ) {
        Date date = new Date();
        // On Android the "ZZZZ" pattern yields the "GMT+08:00" form that formatZoneOffset strips
        // and splits.
        DateFormat sdf = new SimpleDateFormat("ZZZZ", Locale.US);
        sdf.setTimeZone(timeZone);
        String gmt = sdf.format(date);
        BidiFormatter instance = BidiFormatter.getInstance();
        // TextUtils.getLayoutDirectionFromLocale returns 1 for right-to-left locales; wrapping
        // keeps the sign and digits in order inside RTL text.
        boolean rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        return instance.unicodeWrap(gmt, rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
    }
    public static List<String> getLast7Days(String requestDate) {
        // Same as getLast30Days but for 7 days, with the oldest day first and requestDate last.
        List<String> last7Days = new ArrayList<>();
        Date date = DateFormatUtils.parseDate(requestDate, "yyyy/MM/dd");
        for (int i = 0; i < 7; i++) {
            last7Days.add(DateFormatUtils.formatOffsetDay(-i, date));
        }
        Collections.reverse(last7Days);
        return last7Days;
    }

    /**
     * 返回本周的所有日期，从周一到周日
     * @param date
     * @return
     */
    public static List<String> getWeekDates(Date date) {
        List<String> weakDays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // The first day of the week must be Monday before the DAY_OF_WEEK set below, so a Sunday
        // maps back six days to its own week's Monday rather than forward.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        Date startDate = calendar.getTime();
        for (int i = 0; i <= 6; i++) {
            // Adds offsets 0 to 6 from that Monday, giving seven "yyyy-MM-dd" strings.
            weakDays.add(formatDate(DateUtil.plusDays(startDate,i), "yyyy-MM-dd"));
        }
        return weakDays;
    }
    /**
     * Monday-first order matches the dates returned by getWeekDates.
     */
    public static List<String> getWeekdayNames(Context context) {
        List<String> monthNames = new ArrayList<>();
        monthNames.add(context.getString(R.string.mon));
        monthNames.add(context.getString(R.string.tue));
        monthNames.add(context.getString(R.string.wed));
        monthNames.add(context.getString(R.string.thu));
        monthNames.add(context.getString(R.string.fri));
        monthNames.add(context.getString(R.string.sat));
        monthNames.add(context.getString(R.string.sun));
        return monthNames;
    }
}
