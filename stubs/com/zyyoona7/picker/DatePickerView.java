// Stand-in for WheelPicker's DatePickerView: year (1900 to 2100), month and day wheels side by
// side; the day wheel follows the month length. Styling setters go to all three wheels.
// getSelectedDate() and getSelectedDateStr() give "yyyy-MM-dd"; setSelectedDate(Date) selects a
// day; the year/month/day text formatters go to their wheels. Starts on today.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zyyoona7.picker.ex.DayWheelView;
import com.zyyoona7.picker.ex.MonthWheelView;
import com.zyyoona7.picker.ex.YearWheelView;
import com.zyyoona7.wheel.WheelView;

import format.PatternFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePickerView extends LinearLayout {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final YearWheelView yearWv;
    private final MonthWheelView monthWv;
    private final DayWheelView dayWv;
    private int wantedDay;
    private int dayCount;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWv = new YearWheelView(context) {
            @Override
            protected void onItemSelected(int position) {
                updateDays();
            }
        };
        monthWv = new MonthWheelView(context) {
            @Override
            protected void onItemSelected(int position) {
                updateDays();
            }
        };
        dayWv = new DayWheelView(context) {
            @Override
            protected void onItemSelected(int position) {
                wantedDay = position + 1;
            }
        };
        yearWv.setData(range(MIN_YEAR, MAX_YEAR));
        monthWv.setData(range(1, 12));
        for (WheelView<Integer> wv : wheels()) addView(wv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Calendar now = Calendar.getInstance();
        wantedDay = now.get(Calendar.DAY_OF_MONTH);
        yearWv.setSelectedItemPosition(now.get(Calendar.YEAR) - MIN_YEAR);
        monthWv.setSelectedItemPosition(now.get(Calendar.MONTH));
        updateDays();
    }

    private List<WheelView<Integer>> wheels() {
        List<WheelView<Integer>> list = new ArrayList<>(3);
        list.add(yearWv);
        list.add(monthWv);
        list.add(dayWv);
        return list;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    private int year() {
        Integer y = yearWv.getSelectedItemData();
        return y == null ? MIN_YEAR : y;
    }

    private int month() {
        Integer m = monthWv.getSelectedItemData();
        return m == null ? 1 : m;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year(), month() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (max != dayCount) {
            dayCount = max;
            dayWv.setData(range(1, max));
        }
        int keep = wantedDay;
        dayWv.setSelectedItemPosition(Math.min(keep, max) - 1);
        wantedDay = keep;
    }

    public YearWheelView getYearWv() {
        return yearWv;
    }

    public MonthWheelView getMonthWv() {
        return monthWv;
    }

    public DayWheelView getDayWv() {
        return dayWv;
    }

    public void setSelectedYear(int year) {
        yearWv.setSelectedItemPosition(year - MIN_YEAR);
        updateDays();
    }

    public void setSelectedMonth(int month) {
        monthWv.setSelectedItemPosition(month - 1);
        updateDays();
    }

    public void setSelectedDay(int day) {
        wantedDay = Math.max(1, day);
        updateDays();
    }

    public void setSelectedDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        wantedDay = c.get(Calendar.DAY_OF_MONTH);
        yearWv.setSelectedItemPosition(c.get(Calendar.YEAR) - MIN_YEAR);
        monthWv.setSelectedItemPosition(c.get(Calendar.MONTH));
        updateDays();
    }

    public String getSelectedDateStr() {
        return getSelectedDate();
    }

    public PatternFormatter getYearTextFormatter() {
        return yearWv.getTextFormatter();
    }

    public void setYearTextFormatter(PatternFormatter formatter) {
        yearWv.setTextFormatter(formatter);
    }

    public PatternFormatter getMonthTextFormatter() {
        return monthWv.getTextFormatter();
    }

    public void setMonthTextFormatter(PatternFormatter formatter) {
        monthWv.setTextFormatter(formatter);
    }

    public PatternFormatter getDayTextFormatter() {
        return dayWv.getTextFormatter();
    }

    public void setDayTextFormatter(PatternFormatter formatter) {
        dayWv.setTextFormatter(formatter);
    }

    /**
     * Gives the date as a "yyyy-MM-dd" string in this stub, where the library's getSelectedDate
     * gives a java.util.Date.
     */
    public String getSelectedDate() {
        Integer day = dayWv.getSelectedItemData();
        return String.format(Locale.US, "%04d-%02d-%02d", year(), month(), day == null ? 1 : day);
    }

    /** Labels ("year", "month", "day") are not drawn by the stand-in, so there is nothing to hide. */
    public void setShowLabel(boolean show) {
    }

    public void setTextSize(float size, boolean isSp) {
        for (WheelView<Integer> wv : wheels()) wv.setTextSize(size, isSp);
    }

    public void setCurved(boolean curved) {
        for (WheelView<Integer> wv : wheels()) wv.setCurved(curved);
    }

    public void setCurvedArcDirectionFactor(float factor) {
        for (WheelView<Integer> wv : wheels()) wv.setCurvedArcDirectionFactor(factor);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView<Integer> wv : wheels()) wv.setCyclic(cyclic);
    }

    public void setLineSpacing(float spacing, boolean isDp) {
        for (WheelView<Integer> wv : wheels()) wv.setLineSpacing(spacing, isDp);
    }

    public void setVisibleItems(int count) {
        for (WheelView<Integer> wv : wheels()) wv.setVisibleItems(count);
    }

    public void setNormalItemTextColorRes(int colorRes) {
        for (WheelView<Integer> wv : wheels()) wv.setNormalItemTextColorRes(colorRes);
    }

    public void setSelectedItemTextColor(int color) {
        for (WheelView<Integer> wv : wheels()) wv.setSelectedItemTextColor(color);
    }
}
