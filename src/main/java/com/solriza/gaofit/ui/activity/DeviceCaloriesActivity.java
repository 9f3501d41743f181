/*
 * Shows the calories recorded by the paired device as a bar chart over a day, week, month or year,
 * with a total and the value of the selected bar. The range buttons and the
 * previous/next/date-picker controls change viewMode and currentDate, set the chart labels, then
 * call refreshView. refreshView clears the shared lists, updates the header texts and asks the
 * presenter for data. The presenter answers through onStepDayLoaded (one day model) or
 * onStepDetailLoaded (a map of models), and both fill stepValues for the chart. Chart selection
 * then reads stepValues together with hourLabels or weekOrMonthDates, so those lists must come
 * from the same refresh.
 */
package com.solriza.gaofit.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import callback.DetailCallback;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.StepDetailResult;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;
import com.solriza.gaofit.utils.LayoutUtils;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.view.CaloriesChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.presenter.StepDataPresenter;
import app.presenter.StepDataPresenterImpl;

import app.device.DeviceStorage;

@ContentView(R.layout.activity_hr_calories)
public class DeviceCaloriesActivity extends BaseActivity implements DetailCallback {

    /**
     * Anchor date of the visible range; switching range resets it to now, and the next/previous
     * controls step it by the current mode's unit.
     */
    public Date currentDate;
    public StepDataPresenter presenter;
    public BleDevice bleDevice;

    /**
     * Flipped by the more icon, which only swaps that icon's image.
     */
    public boolean moreExpanded = false;

    /**
     * Twenty-four labels from "0:00-1:00" to "23:00-24:00"; label i names hour bar i in day mode.
     */
    public List<String> hourLabels;

    /**
     * Holds "yyyy-MM-dd" strings for week and month views and month names for the year view;
     * refreshView replaces this list rather than refilling it.
     */
    public List<String> weekOrMonthDates = new ArrayList<>();
    /**
     * Raw per-bar values: the load callbacks append to it, and updateSelectedText reads it by bar
     * index.
     */
    public List<Integer> stepValues = new ArrayList<>();
    /**
     * Localized forms of weekOrMonthDates, rebuilt on each week or month refresh.
     */
    public List<String> stepStatusList = new ArrayList<>();
    /**
     * Models found by the last drawChart; refreshView sets it back to null.
     */
    public List<StepDayModel> stepDayModels;


    @ViewInject(R.id.tvDate)
    public TextView dateText;
    @ViewInject(R.id.tvSelectStep)
    public TextView selectedStepText;

    @ViewInject(R.id.today_data_tv)
    public TextView todayDataText;
    @ViewInject(R.id.calorie_tv)
    public TextView calorieText;
    @ViewInject(R.id.calorie_hint_tv)
    public TextView calorieHintText;

    @ViewInject(R.id.ibNextDate)
    public ImageButton nextDateButton;
    @ViewInject(R.id.rg_date)
    public RadioGroup dateRadioGroup;

    @ViewInject(R.id.step_time)
    public TextView stepTimeText;
    @ViewInject(R.id.more_iv)
    public ImageView moreIcon;
    @ViewInject(R.id.no_data_cv)
    public CardView noDataCard;
    @ViewInject(R.id.barChartView)
    public CaloriesChartView chartView;
    @ViewInject(R.id.ibBack)
    public ImageButton backButton;

    @ViewInject(R.id.step_scroll_view)
    public NestedScrollView scrollView;
    @ViewInject(R.id.today_data_cv)
    public CardView todayDataCard;

    /**
     * Created and registered in onCreate, unregistered and cleared in onDestroy.
     */
    public StepDataReceiver stepReceiver;

    public int viewMode = 0; // 0 表示天, 1 表示周, 2 表示月, 3 表示年
    /**
     * Bar to preselect, or -1 for none; set to today's position only when the visible range
     * contains today, then passed to chartView.setData.
     */
    public int selectedIndex = -1;
    /**
     * Chart selection callback: shows the selected bar's value divided by 1000 and the bar's
     * label. Day mode takes the label from hourLabels; other modes take it from weekOrMonthDates.
     */
    private void updateSelectedText(int index) {
        if (viewMode == 0) {
            // Returns early before any text is set, so the last shown value stays when there is no
            // data.
            if (stepValues == null || stepValues.isEmpty() || index >= hourLabels.size()) return;
            int kcal = stepValues.get(index);
            String res = "0";
            // Values above 10 keep two decimals and 1 to 10 keep three, so 1234 becomes 1.234
            // before rounding to two places, and 5 shows as 0.005 rather than rounding away; zero
            // and negatives show "0".
            if (kcal > 10) {
                res = String.valueOf(ByteUtil.roundFloatWithMode((float) kcal / 1000, 2, true));
            } else if (kcal > 0){
                res = String.valueOf(ByteUtil.roundFloatWithMode((float) kcal / 1000, 3, true));
            }
            selectedStepText.setText(res);
            stepTimeText.setText(hourLabels.get(index));
        } else {
            if (stepValues != null && !stepValues.isEmpty()) {
                int kcal = stepValues.get(index);
                String res = "0";
                if (kcal > 10) {
                    res = String.valueOf(ByteUtil.roundFloatWithMode((float) kcal / 1000, 2, true));
                } else if (kcal > 0){
                    res = String.valueOf(ByteUtil.roundFloatWithMode((float) kcal / 1000, 3, true));
                }
                selectedStepText.setText(res);
            }
            // Week and month labels are dates, and year labels are the month names set in
            // refreshView.
            if (viewMode == 1 || viewMode == 2) {
                if (weekOrMonthDates == null || weekOrMonthDates.isEmpty()) return;
                stepTimeText.setText(weekOrMonthDates.get(index));
            }
            if (viewMode == 3) {
                if (weekOrMonthDates == null || weekOrMonthDates.isEmpty()) return;
                stepTimeText.setText(weekOrMonthDates.get(index));
            }
        }
    }

    /**
     * A new range always starts from today. The chart labels are set before refreshView requests
     * data, and the month labels depend on currentDate, which is why it is reset first.
     */
    private void onDateRangeChanged(RadioGroup group, int checkedId) {
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        currentDate = new Date();
        if (checkedId == R.id.rb_day) {
            viewMode = 0;
            chartView.setLabels(DateUtil.getTimeNodes(), false);
        } else if (checkedId == R.id.rb_week) {
            viewMode = 1;
            loadWeekChart();
        } else if (checkedId == R.id.rb_month) {
            viewMode = 2;
            loadMonthChart();
        } else {
            viewMode = 3;
            chartView.setLabels(DateUtil.getMonths(), false);
        }
        refreshView();
    }

    /**
     * DatePicker months are zero-based, so one is added and both parts are zero-padded to fit
     * "yyyy-MM-dd".
     */
    private void onDatePicked(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 调用接口刷新数据
        currentDate = DateUtil.parseDate(year + "-" + DeviceStringUtils.padNumber(monthOfYear + 1, 2) + "-" + DeviceStringUtils.padNumber(dayOfMonth, 2), "yyyy-MM-dd");
        // Month labels follow the chosen month's day count and must be rebuilt. Week labels are
        // weekday names, and day and year labels are fixed, so they stay as they are.
        if (viewMode == 2) loadMonthChart();
        refreshView();
    }

    /**
     * The presenter and currentDate are set before the first refreshView because it calls
     * presenter.loadStepData. hourLabels is built before the selection listener is attached, since
     * the listener indexes into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("DeviceSportActivity:onCreate");

        setTitleBarText(getString(R.string.data_sport_calorie));
        setWhiteStatusBar();

        if (LayoutUtils.isRtl())
            backButton.setImageResource(R.mipmap.ic_return_right);

        stepReceiver = new StepDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA");
        // Listens for the sync broadcast so a completed sync redraws the current range.
        ContextCompat.registerReceiver(this, stepReceiver, filter, ContextCompat.RECEIVER_EXPORTED);

        chartView.setParentScrollView(scrollView);
        presenter = new StepDataPresenterImpl(this, this);
        currentDate = new Date();
        bleDevice = DeviceStorage.loadDevice(this);
        hourLabels = buildHourLabels();
        refreshView();
        // Listeners are attached after the first refresh, so the initial day view does not go
        // through onDateRangeChanged.
        chartView.setOnSelectedChanged(DeviceCaloriesActivity.this::updateSelectedText);
        dateRadioGroup.setOnCheckedChangeListener(DeviceCaloriesActivity.this::onDateRangeChanged);

        if (DateUtil.isSameDay(currentDate)) {
            nextDateButton.setVisibility(View.GONE);
        } else {
            nextDateButton.setVisibility(View.VISIBLE);
        }
        dateText.setText(DateUtil.formatDate(currentDate, "yyyy-MM-dd"));
        // The loading dialog is dismissed by the data callbacks through dismissDelayed.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
    }

    /**
     * Unregisters the receiver registered in onCreate and clears the field so it is not
     * unregistered twice, then closes any loading dialog still open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stepReceiver != null) {
            unregisterReceiver(stepReceiver);
            stepReceiver = null;
        }
        ProgressDialogUtil.dismissImmediately();

    }

    @Event(R.id.more_iv)
    private void moreIvClick(View v) {
        if (!moreExpanded)
            moreIcon.setImageResource(R.mipmap.health_step_up);
        else
            moreIcon.setImageResource(R.mipmap.health_step_unfold);
        moreExpanded = !moreExpanded;
    }

    /**
     * Calendar.MONTH is zero-based, as DatePickerDialog expects; onDatePicked adds the one back.
     */
    @Event(R.id.tvDate)
    private void tvDateClick(View v) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);
        int year = currentCal.get(Calendar.YEAR);
        int month = currentCal.get(Calendar.MONTH);
        int day = currentCal.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this, this::onDatePicked, year, month, day).show();
    }

    /**
     * Moves forward one period in the current mode. Month and year jump to the first day of the
     * next period, and the month labels are rebuilt for the new day count. The button is hidden by
     * refreshView when the range contains today.
     */
    @Event(R.id.tvNextDate)
    private void tvNextDateClick(View v) {
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        if (viewMode == 0) {
            currentDate = DateUtil.plusDays(currentDate, 1);
        } else if (viewMode == 1) {
            currentDate = DateUtil.plusWeek(currentDate);
            loadWeekChart();
        } else if (viewMode == 2) {
            currentDate = DateUtil.getFirstDayOfNextMonth(currentDate);
            loadMonthChart();
        } else {
            currentDate = DateUtil.getFirstDayOfNextYear(currentDate);
        }
        refreshView();
    }

    /**
     * Moves back one period in the current mode: a week is seven days, and month and year go to
     * the first day of the previous period.
     */
    @Event(R.id.tvLastDate)
    private void tvLastDateClick(View v) {
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        if (viewMode == 0) {
            currentDate = DateUtil.minusDays(currentDate, 1);
        } else if (viewMode == 1) {
            currentDate = DateUtil.minusDays(currentDate, 7);
            loadWeekChart();
        } else if (viewMode == 2) {
            currentDate = DateUtil.getFirstDayOfPreviousMonth(currentDate);
            loadMonthChart();
        } else {
            currentDate = DateUtil.getFirstDayOfLastYear(currentDate);
        }
        refreshView();
    }

    public final List<String> buildHourLabels() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            list.add(i + ":00-" + (i + 1) + ":00");
        }
        return list;
    }

    /**
     * Reloads the current range. The shared lists are cleared first and selectedIndex is reset, so
     * the callbacks for this request fill them from scratch.
     */
    public final void refreshView() {
        //移动端切换天 周 月 年的显示内容
        selectedIndex = -1;
        stepDayModels = null;
        weekOrMonthDates.clear();
        stepStatusList.clear();
        stepValues.clear();

        if (viewMode == 0) {
            // In day mode the header texts switch between today's wording and past-day wording,
            // and the next button hides on today.
            if (DateUtil.isSameDay(currentDate)) {
                todayDataText.setText(R.string.totay_data);
                calorieHintText.setText(R.string.this_day_consume);
                nextDateButton.setVisibility(View.GONE);
            } else {
                todayDataText.setText(R.string.on_day_data);
                calorieHintText.setText(R.string.one_day_consume);
                nextDateButton.setVisibility(View.VISIBLE);
            }
            dateText.setText(DateUtil.formatDate(currentDate, "yyyy-MM-dd"));
            presenter.loadStepData(currentDate, "day");
        } else if (viewMode == 1) {
            calorieHintText.setText(DateUtil.isTodayInWeek(currentDate) ? R.string.this_week_consume :
                    R.string.one_week_consume);
            todayDataText.setText(DateUtil.isTodayInWeek(currentDate) ? R.string.this_week_data :
                    R.string.one_week_data);
            weekOrMonthDates = DateUtil.getWeekDates(currentDate);
            // indexOf gives -1 when today lies outside this week, so no bar is preselected.
            selectedIndex = weekOrMonthDates.indexOf(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            stepStatusList = DateUtil.formatLocalizedDates(weekOrMonthDates, this);
            // When both ends share a month the header reads "yyyy.MM.d - d", otherwise "MM.d -
            // MM.d" with no year. Integer.parseInt drops a leading zero, so day "04" shows as 4.
            String[] start = weekOrMonthDates.get(0).split("-");
            String[] end = weekOrMonthDates.get(weekOrMonthDates.size() - 1).split("-");
            String txtDate = start[1].equals(end[1])
                    ? start[0] + "." + start[1] + "." + Integer.parseInt(start[2]) + " - " + Integer.parseInt(end[2])
                    : start[1] + "." + Integer.parseInt(start[2]) + " - " + end[1] + "." + Integer.parseInt(end[2]);
            dateText.setText(txtDate);

            // The next button is hidden while the shown week contains today, so the user cannot
            // move past the current week.
            if (weekOrMonthDates.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                nextDateButton.setVisibility(View.GONE);
            } else {
                nextDateButton.setVisibility(View.VISIBLE);
            }
            presenter.loadStepData(currentDate, "week");
        } else if (viewMode == 2) {
            todayDataText.setText(DateUtil.isTodayInMonth(currentDate) ? R.string.this_month_data :
                    R.string.one_month_data);
            calorieHintText.setText(DateUtil.isTodayInMonth(currentDate) ? R.string.this_month_consume :
                    R.string.one_month_consume);
            // Month days come as "yyyy-MM-dd" strings, the same keys loadStepMap looks up in the
            // result map.
            weekOrMonthDates = DateUtil.getDaysOfMonth(currentDate);
            selectedIndex = weekOrMonthDates.indexOf(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            stepStatusList = DateUtil.formatLocalizedDates(weekOrMonthDates, this);
            dateText.setText(DateUtil.formatDate(currentDate, "yyyy-MM"));

            if (weekOrMonthDates.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                nextDateButton.setVisibility(View.GONE);
            } else {
                nextDateButton.setVisibility(View.VISIBLE);
            }
            presenter.loadStepData(currentDate, "month");
        } else {
            todayDataText.setText(DateUtil.isThisYear(currentDate) ? R.string.this_year_data :
                    R.string.one_year_data);
            calorieHintText.setText(DateUtil.isThisYear(currentDate) ? R.string.this_year_consume :
                    R.string.one_year_consume);
            weekOrMonthDates = DateUtil.getMonthNames(this);
            String txt = DateUtil.formatDate(currentDate, "yyyy") + ".01 - 12";
            dateText.setText(txt);
            // Only the current year preselects a bar: a current month of "03" gives index 2.
            if (DateUtil.formatDate(new Date(), "yyyy").equals(DateUtil.formatDate(currentDate, "yyyy"))) {
                String[] split = DateUtil.formatDate(new Date(), "yyyy-MM").split("-");
                selectedIndex = Integer.parseInt(split[1]) - 1;
                LogUtil.d("月份：" + selectedIndex);
                nextDateButton.setVisibility(View.GONE);
            } else {
                nextDateButton.setVisibility(View.VISIBLE);
            }
            presenter.loadStepData(currentDate, "year");
        }
    }
    /**
     * Week bars are labelled with localized weekday names, which do not depend on currentDate.
     */
    public final void loadWeekChart() {
        List<String> daysOfWeek = DateUtil.getWeekdayNames(this);
        chartView.setLabels(daysOfWeek, false);
    }
    /**
     * substring(5) drops the "yyyy-" prefix, so each month label reads "MM-dd".
     */
    public final void loadMonthChart() {
        List<String> monthDays = DateUtil.getDaysOfMonth(currentDate);
        List<String> collect = new ArrayList<>();
        for (String md : monthDays) {
            collect.add(md.substring(5));
        }
        chartView.setLabels(collect, true);
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    @Override
    public void onStepDayLoaded(StepDayModel model) {
        ProgressDialogUtil.dismissDelayed();
        if (model == null) {
            showNoData(true);
            selectedStepText.setText("--");
            stepTimeText.setText("-- --");
            chartView.setData(null, 12, -1);
        } else {
            LogUtils.i("计步日数据：" + model);
            int calorie = model.getCalorie();
            // Here the two-decimal threshold is 10 or more, so 10 shows as 0.01 and 8 as 0.008.
            calorieText.setText(String.valueOf(ByteUtil.roundFloatWithMode((float) calorie / 1000, calorie >= 10 ? 2 : 3, true)));
            showNoData(false);
            selectedStepText.setText("--");
            stepTimeText.setText("-- --");
            // A comma-separated list of integers, one per bar. A non-numeric entry makes
            // Integer.parseInt throw.
            String stepData = model.getCalories();
            if (stepData != null && !stepData.isEmpty()) {
                //卡路里
                String[] steps = stepData.split(",");
                LogUtils.i("当前天数 卡路里：" + model.getCalories());
                List<Integer> test = new ArrayList<>();
                for (String step : steps) test.add(Integer.parseInt(step));
                // Appended to the list refreshView cleared, so bar i pairs with hourLabels entry i
                // in updateSelectedText.
                stepValues.addAll(test);
                chartView.setData(stepValues, 12, -1);

            } else {
                int segments = 12;
                chartView.setData(null, segments, -1);
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onStepDetailLoaded(StepDetailResult result, String type) {
        ProgressDialogUtil.dismissDelayed();
        if (result == null) {
            showNoData(true);
            selectedStepText.setText("--");
            stepTimeText.setText("-- --");
            chartView.setData(null, 0, selectedIndex);
        } else {
            showNoData(false);
            loadStepMap(result.getSportDetail(), type);
        }
    }

    /**
     * Chooses the map keys by type: week and month use the dates refreshView stored, and year uses
     * DateUtil.getPaddedMonths(). Any other type draws nothing, so refreshView must have run for
     * the same mode first.
     */
    public final void loadStepMap(Map<String, StepDayModel> stepMap, String type) {
        List<String> dates = new ArrayList<>();
        if ("week".equals(type) || "month".equals(type)) {
            dates.addAll(weekOrMonthDates);
        } else if ("year".equals(type)) {
            dates.addAll(DateUtil.getPaddedMonths());
        } else {
            return;
        }
        drawChart(stepMap, dates);
    }

    /**
     * The no-data card and today's data card are always shown opposite each other.
     */
    public final void showNoData(boolean b) {
        noDataCard.setVisibility(b ? View.VISIBLE : View.GONE);
        todayDataCard.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * Walks the keys in label order and adds 0 for a missing key, so the bar count always equals
     * the label count. For example, 500, a missing key and 700 give bars [500, 0, 700] and a total
     * of 1200, shown as 1.2.
     */
    public final void drawChart(Map<String, StepDayModel> stepMap, List<String> dates) {
        stepDayModels = new ArrayList<>();
        float totalSport = 0f;
        for (String key : dates) {
            StepDayModel model = stepMap.get(key);
            if (model != null) {
                totalSport  = totalSport + model.getCalorie();
                stepDayModels.add(model);
                stepValues.add(model.getCalorie());
            } else {
                stepValues.add(0);
            }
        }
        float formatValue ;
        // The same two- or three-decimal rule as the single-day total, applied to the summed
        // total.
        if (totalSport >= 10) {
            formatValue = ByteUtil.roundFloatWithMode((float) totalSport / 1000, 2, true);
        } else {
            formatValue = ByteUtil.roundFloatWithMode((float) totalSport / 1000, 3, true);
        }
        calorieText.setText(String.valueOf(formatValue));

        // Day mode falls through every branch here; its chart is drawn by onStepDayLoaded.
        if (viewMode == 1) {
            chartView.setData(stepValues, 25, selectedIndex);
        } else if(viewMode==2) {
            chartView.setData(stepValues, 12, selectedIndex);
        } else if (viewMode == 3) {
            LogUtil.d("年："+"月份"+selectedIndex);
            chartView.setData(stepValues, 20, selectedIndex);
        }
    }

    /**
     * Reloads whatever range is on screen when the sync broadcast arrives. Other actions are
     * ignored.
     */
    public final class StepDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA".equals(action)) {
                LogUtil.d("计步数据同步成功！");
                refreshView();
            }
        }
    }

}
