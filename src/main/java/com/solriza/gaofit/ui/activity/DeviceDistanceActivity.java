/*
 * Shows a walking-distance screen that switches between day, week, month and year views, using
 * viewTypeOfPage to choose which branch runs everywhere. Every change of period or range rewrites
 * selectedDate, may relabel the chart, then calls loadData. loadData resets the shared lists,
 * fills chartDates, showDates and dayIndex for the period, and asks the presenter for data. The
 * presenter answers through the DetailCallback methods: onStepDayLoaded fills hourly bars, and
 * onStepDetailLoaded fills per-day or per-month bars through fillDistances and updateChart. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, reruns loadData
 * whenever synced step data arrives.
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
import androidx.core.widget.NestedScrollView;

import callback.DetailCallback;

import app.util.collect.ObjectLists;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.StepDetailResult;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;
import com.solriza.gaofit.utils.LayoutUtils;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.view.CaloriesChartView;

import app.presenter.StepDataPresenter;
import app.presenter.StepDataPresenterImpl;

import app.device.DeviceStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is injected by the ContentView annotation, and the ViewInject fields are bound from
 * it before onCreate's body uses them.
 */
@ContentView(R.layout.activity_hr_distance)
public class DeviceDistanceActivity extends BaseActivity implements DetailCallback {
    // 查看按钮
    @ViewInject(R.id.more_iv)
    public ImageView moreIv;
    @ViewInject(R.id.ibBack)
    public ImageButton ibBack;

    // 距离单位
    @ViewInject(R.id.unit_tv)
    public TextView unitTv;
    @ViewInject(R.id.distance_unit_tv)
    public TextView distanceUnitTv;
    // 今天数据
    @ViewInject(R.id.today_data_tv)
    public TextView todayDataTv;
    // 总距离
    @ViewInject(R.id.calorie_tv)
    public TextView calorieTv;

    // 是否使用公制单位
    public boolean isCMUnit = true;

    @ViewInject(R.id.calorie_hint_tv)
    public TextView calorieHintTv;
    // 图表
    @ViewInject(R.id.barChartView)
    public CaloriesChartView barChartView;
    // 下一个日期
    @ViewInject(R.id.ibNextDate)
    public ImageButton ibNextDate;
    // 显示的时间
    @ViewInject(R.id.tvDate)
    public TextView tvDate;
    // 图表选中数据
    @ViewInject(R.id.tvSelectStep)
    public TextView tvSelectStep;
    // 数据对应的时间
    @ViewInject(R.id.step_time)
    public TextView stepTime;
    @ViewInject(R.id.step_scroll_view)
    public NestedScrollView mScrollView;
    // 查看更多是否展开
    public boolean isMoreExpand = false;

    @Event(R.id.more_iv)
    private void moreIvClick(View view) {
        // The icon is chosen from the state before the flip, so a collapsed panel gets the "up"
        // icon as it expands.
        moreIv.setImageResource(!isMoreExpand ? R.mipmap.health_step_up : R.mipmap.health_step_unfold);
        isMoreExpand = !isMoreExpand;

    }

    // 单天、周、月、年
    @ViewInject(R.id.rg_date)
    public RadioGroup rgDate;
    // 距离集合
    public List<Integer> distancesList = new ArrayList<>();
    // 本地化显示的日期
    public List<String> showDates = new ArrayList<>();
    // 有数据时的卡片
    @ViewInject(R.id.today_data_cv)
    public CardView todayDataCv;
    // 无数据时的卡片
    @ViewInject(R.id.no_data_cv)
    public CardView noDataCv;

    // 小时数据
    public List<String> chartLocalLabelDates;
    // 日图表的 x 轴标签
    public List<String> days = ObjectLists.listOf("01", "06", "12", "18", "24");
    // 月的title
    public String monthTitle = "month";
    // 日标题
    public String dayTitle = "day";
    // 周标题
    public String weekTitle = "week";
    // 年标题
    public String yearTitle = "year";


    /**
     * Setup order matters: unit labels and the receiver come first, and the presenter, date,
     * device and hourly labels must exist before loadData and the chart listeners run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("DeviceSportActivity:onCreate");
        setTitleBarText(getString(R.string.data_sport_distance));
        setWhiteStatusBar();
        // Overwrites the field default of true with the stored preference; this flag decides
        // kilometres versus miles in every value shown later.
        isCMUnit = PreferenceUtil.getUnit(this);
        distanceUnitTv.setText(isCMUnit ? R.string.unit_km : R.string.unit_mi);
        unitTv.setText(!isCMUnit ? R.string.unit_mi : R.string.unit_km);
        if (LayoutUtils.isRightBackIconEnabled()) {
            ibBack.setImageResource(R.mipmap.ic_return_right);
        }
        // The receiver listens only for the step-sync refresh action and reloads the current
        // period when it fires.
        stepSyncReceiver = new StepSyncReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA");
        registerReceiver(stepSyncReceiver, intent);
        barChartView.setParentScrollView(mScrollView);

        // The activity is passed as the callback, so loaded results come back through
        // onStepDayLoaded or onStepDetailLoaded.
        stepDataPresenter = new StepDataPresenterImpl(this, this);
        selectedDate = new Date();
        mBleDevice = DeviceStorage.loadDevice(this);
        // Builds the 24 hourly range strings that showSelectedValue shows under the day chart.
        chartLocalLabelDates = getChartLocalLabelDates();
        loadData();
        barChartView.setOnSelectedChanged(this::showSelectedValue);
        rgDate.setOnCheckedChangeListener(this::onDateRangeChanged);

        // The next-period button is hidden when the shown day is today, so the user cannot step
        // into days that have no data yet.
        if (DateUtil.isSameDay(selectedDate)) {
            ibNextDate.setVisibility(View.GONE);
        } else {
            ibNextDate.setVisibility(View.VISIBLE);
        }
        tvDate.setText(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        // The day view is the starting mode, so the chart begins with the sparse hour labels in
        // days.
        barChartView.setLabels(days, false);

    }

    // 跳转选中的日期
    @Event(R.id.tvDate)
    private void tvDateClick(View view) {
        // The picker opens on the currently selected date rather than on today.
        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        DatePickerDialog.OnDateSetListener dateListener = DeviceDistanceActivity.this::onDatePicked;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, dateListener, year, month, day).show();
    }

    // 选中的时间改变后加载数据
    private void onDatePicked(DatePicker v, int y, int m, int d) {
        // DatePickerDialog gives a zero-based month, hence m + 1, and month and day are padded to
        // two digits to match the yyyy-MM-dd pattern used for parsing.
        String showDate = y + "-" + DeviceStringUtils.padNumber(m + 1, 2) + "-" + DeviceStringUtils.padNumber(d, 2);
        selectedDate = DateUtil.parseDate(showDate, "yyyy-MM-dd");
        // Only the month view relabels here, because a newly picked month can have a different
        // number of days; week labels are weekday names and stay the same.
        if (viewTypeOfPage == 2) {
            showMonthChart();
        }
        loadData();
    }

    /**
     * Created in onCreate; loadData calls it on every reload.
     */
    public StepDataPresenter stepDataPresenter;
    /**
     * Set to null on each reload and refilled by updateChart with only the days that have a
     * record.
     */
    public List<StepDayModel> stepDayModels;
    // 选中的日期
    public Date selectedDate;
    /**
     * Loaded once in onCreate from DeviceStorage.
     */
    public BleDevice mBleDevice;

    /**
     * 图表中高亮的当前日期下标
     **/
    public int dayIndex = -1;

    /**
     * 数据加载
     */
    public final void loadData() {
        // Every reload starts from an empty state; updateChart and onStepDayLoaded append to
        // distancesList, so skipping this clear would stack old bars in front of new ones.
        dayIndex = -1;
        stepDayModels = null;
        chartDates.clear();
        showDates.clear();
        distancesList.clear();
        String type;
        // The day view leaves chartDates empty because hourly bars come from a single day record,
        // not from a list of dates.
        if (viewTypeOfPage == 0) {
            if (DateUtil.isSameDay(selectedDate)) {
                todayDataTv.setText(R.string.totay_data);
                // 当天距离
                calorieHintTv.setText(R.string.this_day_distance);
                ibNextDate.setVisibility(View.GONE);
            } else {
                todayDataTv.setText(R.string.on_day_data);
                calorieHintTv.setText(R.string.one_day_distance);
                ibNextDate.setVisibility(View.VISIBLE);
            }
            tvDate.setText(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));

            // The title string is the type passed to the presenter; fillDistances later matches on
            // the same strings.
            type = dayTitle;

        } else if (viewTypeOfPage == 1) {
            // 当前是周
            calorieHintTv.setText(DateUtil.isTodayInWeek(selectedDate) ?
                    R.string.this_week_distance : R.string.one_week_distance);
            todayDataTv.setText(DateUtil.isTodayInWeek(selectedDate) ?
                    R.string.this_week_data : R.string.one_week_data);
            // dayIndex becomes the position of today in the week, or -1 when today lies outside
            // it, so only the current week gets a highlighted bar.
            chartDates = DateUtil.getWeekDates(selectedDate);
            dayIndex = chartDates.indexOf(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            showDates = DateUtil.formatLocalizedDates(chartDates, this);
            String start = chartDates.get(0);
            String[] startD = start.split("-");
            String end = chartDates.get(chartDates.size() - 1);
            String[] endD = end.split("-");
            String shows;
            // When both ends share a month the label keeps the year and writes only the end day;
            // otherwise it shows month.day on both sides. parseInt drops leading zeros, so days
            // "04" and "10" in one month read as ".4 - 10".
            if (startD[1].equals(endD[1])) {
                shows = startD[0] + "." + startD[1] + "." + Integer.parseInt(startD[2])
                        + " - " + Integer.parseInt(endD[2]);
            } else {
                shows = startD[1] + "." + Integer.parseInt(startD[2])
                        + " - " + endD[1] + "." + Integer.parseInt(endD[2]);
            }
            tvDate.setText(shows);
            // Hides the next button while the shown week contains today.
            if (chartDates.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                ibNextDate.setVisibility(View.GONE);
            } else {
                ibNextDate.setVisibility(View.VISIBLE);
            }
            type = weekTitle;
        } else if (viewTypeOfPage == 2) {
            // 当前是月
            todayDataTv.setText(DateUtil.isTodayInMonth(selectedDate) ?
                    R.string.this_month_data : R.string.one_month_data);
            calorieHintTv.setText(DateUtil.isTodayInMonth(selectedDate) ? R.string.this_month_distance : R.string.one_month_distance);
            // 当月的日期集合
            chartDates = DateUtil.getDaysOfMonth(selectedDate);
            dayIndex = chartDates.indexOf(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            showDates = DateUtil.formatLocalizedDates(chartDates, this);
            tvDate.setText(DateUtil.formatDate(selectedDate, "yyyy-MM"));
            if (chartDates.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                ibNextDate.setVisibility(View.GONE);
            } else {
                ibNextDate.setVisibility(View.VISIBLE);
            }
            type = monthTitle;
        } else {
            // 当前是年
            todayDataTv.setText(DateUtil.isThisYear(selectedDate) ?
                    R.string.this_year_data : R.string.one_year_data);
            calorieHintTv.setText(DateUtil.isThisYear(selectedDate) ? R.string.this_year_distance : R.string.one_year_distance);
            // In the year view chartDates holds month names, used as the selection caption instead
            // of dates.
            chartDates = DateUtil.getMonthNames(this);
            String shows = DateUtil.formatDate(selectedDate, "yyyy") + ".01" + " - 12";
            tvDate.setText(shows);
            // dayIndex is set only when the shown year is the current one; otherwise it keeps the
            // -1 set at the top. For a current month of "03", parseInt gives 3 and dayIndex
            // becomes 2, the third bar.
            if (DateUtil.formatDate(new Date(), "yyyy").equals(DateUtil.formatDate(selectedDate, "yyyy"))) {
                String[] time = DateUtil.formatDate(new Date(), "yyyy-MM").split("-");
                dayIndex = Integer.parseInt(time[1]) - 1;
                LogUtil.d("月份：" + dayIndex);
                ibNextDate.setVisibility(View.GONE);
            } else {
                ibNextDate.setVisibility(View.VISIBLE);
            }
            type = yearTitle;
        }

        // Requests data for the chosen date and period type; the result arrives later through one
        // of the callback methods.
        stepDataPresenter.loadStepData(selectedDate, type);
    }

    // 当前周期的日期
    public List<String> chartDates = new ArrayList<>();

    // 单日距离数据
    @Override
    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    public void onStepDayLoaded(StepDayModel stepDayModel) {
        // The dialog is dismissed whether or not a record came back.
        ProgressDialogUtil.dismissDelayed();
        // A missing record switches to the no-data card, resets the selection captions and clears
        // the chart.
        if (stepDayModel == null) {
            setNoDataVisible(true);
            tvSelectStep.setText("--");
            stepTime.setText("-- --");
            barChartView.setData(null, 12, -1);
            return;
        }
        LogUtils.i("计步日数据：" + stepDayModel.toString());
        // Miles are converted from the raw value before the shared division by 1000.
        float distance = isCMUnit ? stepDayModel.getDistance() : ByteUtil.kmToMile(stepDayModel.getDistance());
        // Precision depends on the raw distance: 10 or more is rounded to 2 places, less to 3, so
        // a raw 5 shows as 0.005 instead of rounding away.
        calorieTv.setText(String.valueOf(ByteUtil.roundFloatWithMode(distance / 1000f, stepDayModel.getDistance() >= 10 ? 2 : 3, true)));
        setNoDataVisible(false);
        tvSelectStep.setText("--");
        stepTime.setText("-- --");
        // The hourly values are stored as one comma-separated string; every token must be a plain
        // integer, or parseInt throws NumberFormatException.
        if (stepDayModel.getDistances() != null && stepDayModel.getDistances().length() > 0) {
            List<String> datas = Arrays.asList(stepDayModel.getDistances().split(","));
            LogUtils.i("当前天数 卡路里：" + stepDayModel.getDistances());
            // 每小时的距离
            List<Integer> list = new ArrayList<>();
            for (String item : datas) {
                list.add(Integer.parseInt(item));
            }
            // Adds the hourly values to the list that was cleared in loadData; showSelectedValue
            // reads bars by index from this list.
            distancesList.addAll(list);
            barChartView.setData(distancesList, 12, -1);
        } else {
            barChartView.setData(null, 12, -1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second unregister impossible and match the registration
        // made in onCreate.
        if (stepSyncReceiver != null) {
            unregisterReceiver(stepSyncReceiver);
            stepSyncReceiver = null;
        }
        ProgressDialogUtil.dismissImmediately();
    }

    /**
     * 一天中每小时的时间段
     */
    public final List<String> getChartLocalLabelDates() {
        // Produces 24 entries, from "0:00-1:00" up to "23:00-24:00", one for each hourly bar.
        List<String> labels = new ArrayList<>();
        int hour = 0;
        while (hour <= 23) {
            String start = hour + ":00";
            hour++;
            String end = hour + ":00";
            labels.add(start + "-" + end);
        }
        return labels;
    }

    /**
     * The receiver reaches the enclosing activity's reload through this static entry point.
     */
    public static void refreshData(DeviceDistanceActivity activity) {
        activity.loadData();
    }

    public class StepSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter allows only this action.
            if ("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA".equals(intent.getAction())) {
                LogUtil.d("计步数据同步成功！");
                DeviceDistanceActivity.refreshData(DeviceDistanceActivity.this);
            }
        }
    }

    /**
     * 广播：计步同步
     */
    public StepSyncReceiver stepSyncReceiver;

    /**
     * 显示选中的值
     */
    private void showSelectedValue(int index) {
        // Day mode reads hourly values and hour labels; the other modes read per-date values and
        // the chartDates captions.
        if (viewTypeOfPage == 0) {
            if (distancesList == null || distancesList.isEmpty()) return;
            // Guards against indexes beyond the 24 hour labels.
            if (index < chartLocalLabelDates.size()) {
                int value = distancesList.get(index);
                String sportVal = "0";
                // Values above 10 show 2 decimals and values from 1 to 10 show 3, so a raw 8
                // becomes 0.008; zero or negative values stay "0".
                if (value > 10) {
                    float distance = isCMUnit ? value : ByteUtil.kmToMile(value);
                    sportVal = String.valueOf(ByteUtil.roundFloatWithMode(distance / 1000f, 2, true));
                } else if (value > 0) {
                    float distance = isCMUnit ? value : ByteUtil.kmToMile(value);
                    sportVal = String.valueOf(ByteUtil.roundFloatWithMode(distance / 1000f, 3, true));
                }

                tvSelectStep.setText(sportVal);
                stepTime.setText(chartLocalLabelDates.get(index));
            }
        } else {
            // Unlike day mode, this branch does not check the index against the list size, so it
            // relies on the chart giving only indexes of existing bars.
            if (distancesList != null && distancesList.size() > 0) {
                int value = distancesList.get(index);
                String sportVal = "0";
                if (value > 10) {
                    float distance = isCMUnit ? value : ByteUtil.kmToMile(value);
                    sportVal = String.valueOf(ByteUtil.roundFloatWithMode(distance / 1000f, 2, true));
                } else if (value > 0) {
                    float distance = isCMUnit ? value : ByteUtil.kmToMile(value);
                    sportVal = String.valueOf(ByteUtil.roundFloatWithMode(distance / 1000f, 3, true));
                }

                tvSelectStep.setText(sportVal);
            }
            if (viewTypeOfPage == 1 || viewTypeOfPage == 2) {
                if (chartDates != null && !chartDates.isEmpty()) {
                    stepTime.setText(chartDates.get(index));
                }
            }
            // The year caption is the month name from chartDates, filled in loadData by
            // getMonthNames.
            if (viewTypeOfPage == 3) {
                if (chartDates == null || chartDates.isEmpty()) return;
                stepTime.setText(chartDates.get(index));
            }
        }
    }

    // 不展示数据
    public final void setNoDataVisible(boolean b) {
        // Exactly one of the two cards is visible at any time.
        noDataCv.setVisibility(b ? View.VISIBLE : View.GONE);
        todayDataCv.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    // 周、月、年距离数据
    @Override
    @SuppressLint("StringFormatMatches")
    public void onStepDetailLoaded(StepDetailResult stepDetailResult, String type) {
        ProgressDialogUtil.dismissDelayed();
        StepDetailResult item = stepDetailResult;
        // A null result shows the no-data card and clears the chart while keeping today's
        // highlight index.
        if (item == null) {
            setNoDataVisible(true);
            tvSelectStep.setText("--");
            stepTime.setText("-- --");
            barChartView.setData(null, 0, dayIndex);
        } else {
            setNoDataVisible(false);
            // The detail map is keyed by date string for weeks and months and by padded month for
            // years; fillDistances picks matching keys.
            Map<String, StepDayModel> values = item.getSportDetail();
            fillDistances(values, type);
        }
    }

    // 填充距离
    public final void fillDistances(Map<String, StepDayModel> values, String type) {
        List<String> batch = new ArrayList<>();
        // Week and month reuse the dates built by loadData, so the keys match the chart positions
        // one by one.
        if (weekTitle.equals(type) || monthTitle.equals(type)) {
            batch.addAll(chartDates);
        } else if (yearTitle.equals(type)) {
            batch.addAll(DateUtil.getPaddedMonths());
        } else {
            // Any other type, including the day title, leaves the chart and total unchanged.
            return;
        }
        updateChart(values, batch);
    }

    // 更新总距离和图表
    public final void updateChart(Map<String, StepDayModel> values, List<String> batch) {
        // Keeps only the records that exist, while distancesList gets one entry per key so bar
        // positions stay lined up with the labels.
        this.stepDayModels = new ArrayList<>();
        float sum = 0;
        for (String day : batch) {
            StepDayModel item = values.get(day);
            if (item != null) {
                sum += item.getDistance();
                stepDayModels.add(item);
                distancesList.add(item.getDistance());
            } else {
                // Missing periods count as zero, so a week with data on only three days still
                // draws seven bars.
                distancesList.add(0);
            }
        }
        float isCalorie = isCMUnit ? sum : ByteUtil.kmToMile(sum);
        // As in the day view, precision follows the raw total: a total of 10 or more gets 2
        // decimals, less gets 3.
        calorieTv.setText(String.valueOf(ByteUtil.roundFloatWithMode(isCalorie / 1000f, sum >= 10 ? 2 : 3, true)));
        // Each range passes its own second argument to setData along with today's highlight index;
        // the day view draws through onStepDayLoaded instead.
        if (viewTypeOfPage == 1) {
            barChartView.setData(distancesList, 25, dayIndex);
        } else if (viewTypeOfPage == 2) {
            // 绘制月
            barChartView.setData(distancesList, 12, dayIndex);
        } else if (viewTypeOfPage == 3) {
            // 绘制年
            LogUtil.d("年：月份" + dayIndex);
            barChartView.setData(distancesList, 20, dayIndex);
        }
    }

    // 上一个周期
    @Event(2131296791)
    private void tvLastDateClick(View view) {
        // The progress dialog shown here is dismissed by whichever load callback returns.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        if (viewTypeOfPage == 0) {
            // Day steps back one day, and week steps back seven days, which keeps the same
            // weekday.
            selectedDate = DateUtil.minusDays(selectedDate, 1);
        } else if (viewTypeOfPage == 1) {
            // 上一周
            selectedDate = DateUtil.minusDays(selectedDate, 7);
            // 绘制周图表
            showWeekChart();
        } else if (viewTypeOfPage == 2) {
            // 上一月
            selectedDate = DateUtil.getFirstDayOfPreviousMonth(selectedDate);
            // 绘制月图表
            showMonthChart();
        } else {
            // 年
            selectedDate = DateUtil.getFirstDayOfLastYear(selectedDate);
        }
        // Reloads after the date and labels are updated; showMonthChart reads selectedDate, so the
        // date must be changed first.
        loadData();

    }

    @Event(2131296793)
    private void tvNextDateClick(View view) {
        // Mirrors the previous-period handler, stepping forward instead of back.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        if (viewTypeOfPage == 0) {
            // The button is hidden in the current period by loadData, so this forward step is
            // offered only from past periods.
            selectedDate = DateUtil.plusDays(selectedDate, 1);
        } else if (viewTypeOfPage == 1) {
            // 下一周
            selectedDate = DateUtil.plusWeek(selectedDate);
            // 绘制周图表
            showWeekChart();
        } else if (viewTypeOfPage == 2) {
            // 下一月
            selectedDate = DateUtil.getFirstDayOfNextMonth(selectedDate);
            // 绘制月图表
            showMonthChart();
        } else {
            // 年
            selectedDate = DateUtil.getFirstDayOfNextYear(selectedDate);
        }
        // Reloads the shown period after moving forward.
        loadData();

    }

    /**
     * 数据类型
     * <p>
     * 0 天 1 周 2 月 3 年
     * <p>
     */
    public int viewTypeOfPage = 0;

    /**
     * 切换日、周、月、年
     */
    private void onDateRangeChanged(RadioGroup group, int viewId) {
        // Every range switch jumps back to today, so the new view opens on the current period.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        selectedDate = new Date();
        // Labels are set before loading so the chart axis matches the range whose data will
        // arrive.
        if (viewId == R.id.rb_day) {
            viewTypeOfPage = 0;
            barChartView.setLabels(days, false);
        } else if (viewId == R.id.rb_week) {
            viewTypeOfPage = 1;
            // 绘制周图表
            showWeekChart();
        } else if (viewId == R.id.rb_month) {
            viewTypeOfPage = 2;
            // 绘制月图表
            showMonthChart();
        } else {
            // Any radio id other than day, week or month selects the year view.
            viewTypeOfPage = 3;
            // 绘制年图表
            barChartView.setLabels(DateUtil.getMonths(), false);
        }
        // 加载数据
        loadData();
    }

    // 绘制周
    public final void showWeekChart() {
        // Uses localized weekday names; these stay the same for every week, so only range switches
        // and week steps set them.
        List<String> show = DateUtil.getWeekdayNames(this);
        barChartView.setLabels(show, false);
    }

    // 绘制月
    public final void showMonthChart() {
        // Labels are built from the selected month, so this must run after selectedDate changes.
        List<String> daysOfMonth = DateUtil.getDaysOfMonth(selectedDate);
        List<String> dayLabels = new ArrayList<>();
        for (String dayNumber : daysOfMonth) {
            // substring(5) drops the first five characters, which for a yyyy-MM-dd entry leaves
            // MM-dd as the label.
            dayLabels.add(dayNumber.substring(5));
        }
        barChartView.setLabels(dayLabels, true);
    }


}
