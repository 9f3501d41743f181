/*
 * Shows step data for a chosen day, week, month or year. The user picks the range type with a
 * radio group and moves the current date with back and next buttons or a date picker; every change
 * ends in refreshData, which resets shared state and asks the StepDataPresenter to load data. The
 * presenter answers through onStepDayLoaded for a single day or onStepDetailLoaded for a week,
 * month or year, and these fill the chart, totals and estimates. The fields currentType,
 * currentDate, dates and steps are shared: refreshData fills dates, the callbacks fill steps, and
 * chart selection and sharing read both by index. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, runs refreshData again when a step sync finishes.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.DetailCallback;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.SportTarget;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.model.ShareSportModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.StepDetailResult;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;
import com.solriza.gaofit.utils.LayoutUtils;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.view.SportChartView;

import app.adapter.StepTypeDetailAdapter;
import app.device.DeviceStorage;
import app.presenter.StepDataPresenter;
import app.presenter.StepDataPresenterImpl;

import java.math.BigDecimal;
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
 * The xUtils annotations name the layout, bind each ViewInject field to a view in it and wire the
 * Event methods below as click handlers.
 */
@ContentView(R.layout.activity_hr_step)
public class DeviceSportActivity extends BaseActivity implements DetailCallback {

    @ViewInject(R.id.tvDate)
    public TextView tvDate;
    @ViewInject(R.id.tvSelectStep)
    public TextView tvSelectStep;
    @ViewInject(R.id.tvDoneStep)
    public TextView tvDoneStep;
    @ViewInject(R.id.tvTarget)
    public TextView tvTarget;
    @ViewInject(R.id.barChartView)
    public SportChartView barChartView;
    @ViewInject(R.id.rg_date)
    public RadioGroup rgDate;
    @ViewInject(R.id.ibNextDate)
    public ImageButton ibNextDate;
    @ViewInject(R.id.step_time)
    public TextView step_time;
    @ViewInject(R.id.step_rv)
    public RecyclerView recyclerView;
    @ViewInject(R.id.step_kcal_tv)
    public TextView stepKcalTv;
    @ViewInject(R.id.step_distance_tv)
    public TextView stepDistanceTv;
    @ViewInject(R.id.step_cv)
    public CardView step_cv;
    @ViewInject(R.id.tv_step_complete)
    public TextView tvStepComplete;
    @ViewInject(R.id.tv_step_target)
    public TextView tvStepTarget;
    @ViewInject(R.id.sb_progress)
    public SeekBar seekBar;
    @ViewInject(R.id.completion_ratio_cv)
    public CardView completion_ratio_cv;
    @ViewInject(R.id.burning_fat_tv)
    public TextView burning_fat_tv;
    @ViewInject(R.id.step_scroll_view)
    public NestedScrollView nsv;
    @ViewInject(R.id.avg_burning_fat_tv)
    public TextView avg_burning_fat_tv;
    @ViewInject(R.id.no_data_cv)
    public CardView no_data_cv;
    @ViewInject(R.id.iv_icon)
    public ImageView ivShare;
    @ViewInject(R.id.day_dynamic_ll)
    public LinearLayout day_dynamic_ll;
    @ViewInject(R.id.view)
    public View day_dynamic_view;
    @ViewInject(R.id.more_iv)
    public ImageView more_iv;
    @ViewInject(R.id.avg_day_step)
    public TextView avg_day_step;
    @ViewInject(R.id.avg_day_distance)
    public TextView avg_day_distance;
    @ViewInject(R.id.day_avg_ll)
    public LinearLayout day_avg_ll;
    @ViewInject(R.id.avg_view)
    public View avg_view;
    @ViewInject(R.id.ibBack)
    public ImageButton ibBack;
    @ViewInject(R.id.dynamic_title_tv)
    public TextView dynamic_title_tv;
    @ViewInject(R.id.data_title_tv)
    public TextView data_title_tv;
    @ViewInject(R.id.day_dynamic_title_tv)
    public TextView day_dynamic_title_tv;
    @ViewInject(R.id.consume_oil_tv)
    public TextView consume_oil_tv;
    /**
     * Toggled by moreIvClick; it only decides which arrow icon more_iv shows.
     */
    public boolean isMore = false;
    /**
     * Step count from the "step" intent extra; for today it is compared with the loaded record,
     * and it is shown even when no record exists.
     */
    public int step;

    /**
     * Goal from the "target" intent extra, applied by showTarget only when the shown day is today.
     */
    public int target;

    /**
     * Steps counted as done for the shown day; it is the numerator of the completion percentage.
     */
    public int doneStep;

    /**
     * Goal the percentage divides by: the intent target for today, the stored SportTarget for a
     * past day, or 8000 when none is stored.
     */
    public int targetStep;

    /**
     * Anchor date of the shown period; week, month and year ranges are all derived from it through
     * DateUtil.
     */
    public Date currentDate;
    /**
     * Range type: 0 day, 1 week, 2 month, 3 year, as set in onDateTypeChanged.
     */
    public int currentType = 0;
    /**
     * Unit preference read in onCreate; true shows distances in km, false converts them to miles.
     */
    public boolean isUit = true;
    public StepDataPresenter presenter;
    public StepTypeDetailAdapter adapter;

    /**
     * Keys of the shown range: "yyyy-MM-dd" strings for week and month, month names for year.
     * Chart bar i, steps.get(i) and dates.get(i) describe the same slot.
     */
    public List<String> dates = new ArrayList<>();

    /**
     * Chart values: one per hour for a day, or one per entry of the range key list. refreshData
     * clears it and the callbacks append, so it must be cleared before each load.
     */
    public List<Integer> steps = new ArrayList<>();

    public List<String> dayTitles = new ArrayList<>();

    /**
     * Last day record delivered by onStepDayLoaded; sharing in day mode reads it.
     */
    public StepDayModel stepDayModel;
    /**
     * Only the records actually found for a week, month or year; set to null by refreshData so
     * sharing cannot use data from an earlier range.
     */
    public List<StepDayModel> mList; //运动数据

    public BleDevice bleDevice;//设备信息

    /**
     * Range names passed to the presenter and handed back as rangeType, where loadRangeData
     * compares them.
     */
    public String month_type = "month";
    public String day_type = "day";
    public String week_type = "week";
    public String year_type = "year";


    /**
     * 24 hour labels from buildHourLabels; label i matches bar i of the day chart.
     */
    public List<String> hours;

    /**
     * Index of today's bar inside the shown range, or -1 when today is outside it; passed to the
     * chart as the selected bar.
     */
    public int selectPosition = -1;//选择的位置

    @Event(2131296791)
    private void tvLastDateClick(View view) {
        // The loading dialog shown here is dismissed by whichever load callback runs.
        ProgressDialogUtil.showProgressDialog(DeviceSportActivity.this, R.string.loading);
        if (currentType == 0) {
            currentDate = DateUtil.minusDays(currentDate, 1);
        } else if (currentType == 1) {
            currentDate = DateUtil.minusDays(currentDate, 7);
            showWeekChart();
        } else if (currentType == 2) {
            // Month and year moves jump to the first day of the period, so currentDate stays
            // inside the new range whatever day it held before.
            currentDate = DateUtil.getFirstDayOfPreviousMonth(currentDate);
            showMonthChart();
        } else {
            currentDate = DateUtil.getFirstDayOfLastYear(currentDate);
        }
        refreshData();
    }

    @Event(R.id.ibNextDate)
    private void tvNextDateClick(View view) {
        ProgressDialogUtil.showProgressDialog(DeviceSportActivity.this, R.string.loading);
        if (currentType == 0) {
            currentDate = DateUtil.plusDays(currentDate, 1);
        } else if (currentType == 1) {
            currentDate = DateUtil.plusWeek(currentDate);
            showWeekChart();
        } else if (currentType == 2) {
            currentDate = DateUtil.getFirstDayOfNextMonth(currentDate);
            showMonthChart();
        } else {
            currentDate = DateUtil.getFirstDayOfNextYear(currentDate);
        }
        refreshData();
    }

    @Event(R.id.tvDate)
    private void tvDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, (picker, year1, monthOfYear, dayOfMonth) -> {
            // The picker's month is 0-based, hence the +1; month index 2 and day 5 become "-03-05"
            // after padding to two digits, matching the "yyyy-MM-dd" parse pattern.
            String selectedDate = year1 + "-" + DeviceStringUtils.padNumber(monthOfYear + 1, 2) + "-" + DeviceStringUtils.padNumber(dayOfMonth, 2);
            currentDate = DateUtil.parseDate(selectedDate, "yyyy-MM-dd");
            // Only month labels need rebuilding, since week labels are weekday names and day and
            // year labels are fixed.
            if (currentType == 2) {
                showMonthChart();
            }
            refreshData();
        }, year, month, day);
        dialog.show();
    }

    @Event(R.id.more_iv)
    private void moreIvClick(View view) {
        if (!isMore) {
            more_iv.setImageResource(R.mipmap.health_step_up);
        } else {
            more_iv.setImageResource(R.mipmap.health_step_unfold);
        }
        isMore = !isMore;
    }

    @Event(R.id.iv_icon)
    private void ibShareClick(View v) {
        ShareSportModel shareSportModel = null;
        if (currentType == 0) { //日运动
            if (stepDayModel != null) {
                shareSportModel = new ShareSportModel();
                shareSportModel.setStartTime(stepDayModel.getDate());
                shareSportModel.setCalorie(stepDayModel.getCalorie());
                shareSportModel.setDistance(stepDayModel.getDistance());
                shareSportModel.setStep(stepDayModel.getStep());
                shareSportModel.setQueryType(currentType);
            }
        } else {  // 周/月/年

            // mList holds only dates with records, so the average divides by recorded days, not by
            // days in the range: a week with records of 3000, 6000 and 9000 gives total 18000, max
            // 9000 and step 6000.
            if (mList != null && mList.size() > 0) {
                int maxStep = 0;

                int allStep = 0;

                for (StepDayModel stepDayModel : mList) {
                    allStep += stepDayModel.getStep();
                    if (maxStep < stepDayModel.getStep()) {
                        maxStep = stepDayModel.getStep();
                    }
                }



                shareSportModel = new ShareSportModel();
                shareSportModel.setMaxStep(maxStep);
                shareSportModel.setTotalStep(allStep);
                shareSportModel.setQueryType(currentType);
                shareSportModel.setStep(allStep/mList.size());

            }

            // Year ranges use the year of currentDate as "Y/01" to "Y/12"; week and month use the
            // first and last entry of dates as the period ends.
            if (shareSportModel != null) {

                if (currentType == 3) {
                    String currentTime = DateUtil.formatDate(currentDate, "yyyy/MM/dd");
                    shareSportModel.setStartTime(currentTime.split("/")[0]+"/01");
                    shareSportModel.setEndTime(currentTime.split("/")[0]+"/12");
                }else {
                    shareSportModel.setStartTime(dates.get(0));
                    shareSportModel.setEndTime(dates.get(dates.size() - 1));
                }


            }


        }

        if (shareSportModel != null) {
            Intent intent = new Intent(DeviceSportActivity.this, SharePreviewActivity.class);
            intent.putExtra("ShareSportModel", shareSportModel);
            startActivity(intent);
        }
    }

    public class StepSyncReceiver extends BroadcastReceiver {
        /**
         * An inner class, so the reload runs refreshData on this activity for whatever range is
         * shown at that moment.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA".equals(intent.getAction())) {
                LogUtil.d("计步数据同步成功！");
                refreshData();
            }
        }
    }

    public StepSyncReceiver syncReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText(getString(R.string.data_sport_step));
        setWhiteStatusBar();

        if (LayoutUtils.isRightToLeft()) {
            ibBack.setImageResource(R.mipmap.ic_return_right);
        }

        syncReceiver = new StepSyncReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA");
        // Unregistered in onDestroy; the receiver only reacts to the sync action added to this
        // filter.
        registerReceiver(syncReceiver, filter);

        step = getIntent().getIntExtra("step", 0);
        target = getIntent().getIntExtra("target", 0);
        barChartView.setParentScrollView(nsv);
        // The activity is both the context and the DetailCallback that receives the load results.
        presenter = new StepDataPresenterImpl(this, this);
        currentDate = new Date();
        // Read once here; a unit change takes effect only when the activity is created again.
        isUit = PreferenceUtil.getUnit(DeviceSportActivity.this);
        initRecyclerView();

        bleDevice = DeviceStorage.loadDevice(DeviceSportActivity.this);

        hours = buildHourLabels();


        refreshData();

        // Listeners are attached after the first load has been started, so the initial refresh
        // does not also come from a radio-group callback.
        barChartView.setOnSelectedChanged(this::onChartSelected);

        rgDate.setOnCheckedChangeListener((radioGroup, i) -> onDateTypeChanged(radioGroup, i));

        // Next is hidden for today, since there is no later day to show.
        if (DateUtil.isSameDay(currentDate)) {
            ibNextDate.setVisibility(View.GONE);
        } else {
            ibNextDate.setVisibility(View.VISIBLE);
        }
        tvDate.setText(DateUtil.formatDate(currentDate, "yyyy-MM-dd"));

        ivShare.setVisibility(View.VISIBLE);
        ivShare.setImageResource(R.mipmap.ic_share);


        // Dismissed by the load callback through ProgressDialogUtil.dismissDelayed.
        ProgressDialogUtil.showProgressDialog(DeviceSportActivity.this, R.string.loading);
    }

    /**
     * 构造小时标签
     */
    public final List<String> buildHourLabels() {
        // Produces 24 labels from "0:00-1:00" to "23:00-24:00"; index i is the hour starting at i.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            labels.add(i + ":00" + "-" + (i + 1) + ":00");
        }
        return labels;
    }

    public final void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter starts with null data and takes the unit flag at creation.
        adapter = new StepTypeDetailAdapter(this, null, isUit);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 切换日/周/月/年时更新图表标签并刷新数据
     */
    private void onDateTypeChanged(RadioGroup radioGroup, int i) {
        ProgressDialogUtil.showProgressDialog(DeviceSportActivity.this, R.string.loading);
        currentDate = new Date();
        if (i == R.id.rb_day) {
            currentType = 0;
            barChartView.setLabels(DateUtil.getTimeNodes(),false);
        } else if (i == R.id.rb_week) {
            currentType = 1;
            showWeekChart();
        } else if (i == R.id.rb_month) {
            currentType = 2;
            showMonthChart();
        } else {
            currentType = 3;
            barChartView.setLabels(DateUtil.getMonths(),false);
        }

        completion_ratio_cv.setVisibility(currentType == 0 ? View.VISIBLE : View.GONE);

        refreshData();
    }



    /**
     * 切换月时显示当月日期标签
     */
    public final void showMonthChart() {
        // substring(5) drops the leading "yyyy-" of each "yyyy-MM-dd" string, so labels read as
        // "MM-dd". The true flag is passed only for month labels.
        List<String> days = DateUtil.getDaysOfMonth(currentDate);

        List<String> currentDays = new ArrayList<>();

        for (String day : days) {
            currentDays.add(day.substring(5));
        }


        barChartView.setLabels(currentDays, true);
    }

    /**
     * 切换周时显示星期标签
     */
    public final void showWeekChart() {
        // Week labels are localized weekday names and do not depend on currentDate.
        List<String> dates = DateUtil.getWeekDates(currentDate);
        List<String> weeks = DateUtil.getWeekdayNames(this);
        barChartView.setLabels(weeks,false);
    }


    public final void showTarget() {
        // tvTarget shows "/" plus the goal and the step word, tvStepTarget the bare number.
        tvTarget.setText("/" + target + getString(R.string.step));
        tvStepTarget.setText(String.valueOf(target));
        targetStep = target;
    }

    /**
     * 日/周/月/年 统一刷新
     */
    public final void refreshData() {
        selectPosition = -1;
        updateTitles();
        mList = null;
        dates.clear();
        dayTitles.clear();
        steps.clear();

        if (currentType == 0) {
            // In day mode next is hidden only for today.
            if (DateUtil.isSameDay(currentDate)) {
                ibNextDate.setVisibility(View.GONE);
            } else {
                ibNextDate.setVisibility(View.VISIBLE);
            }
            String[] day = DateUtil.formatDate(currentDate, "yyyy-MM-dd").split("-");
            tvDate.setText(DateUtil.formatDate(currentDate, "yyyy-MM-dd"));
            presenter.loadStepData(currentDate,day_type);
        } else if (currentType == 1) {
            dates = DateUtil.getWeekDates(currentDate);
            String todayDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            // indexOf returns -1 when today is not in this week, which leaves no bar selected.
            selectPosition = dates.indexOf(todayDate);

            dayTitles = DateUtil.formatLocalizedDates(dates, this);
            String[] firstDate = dates.get(0).split("-");
            String[] lastDate = dates.get(dates.size() - 1).split("-");
            String s = "";
            // A week inside one month is shown as year, month and day range; a week crossing
            // months shows both months, e.g. first day 30 of month 03 and last day 5 of month 04
            // give "03.30 - 04.5". parseInt strips the leading zero of the day.
            if (firstDate[1].equals(lastDate[1])) {
                s = firstDate[0] + "." + firstDate[1] + "." + Integer.parseInt(firstDate[2]) + " - " + Integer.parseInt(lastDate[2]);
            } else {
                s = firstDate[1] + "." + Integer.parseInt(firstDate[2]) + " - " + lastDate[1] + "." + Integer.parseInt(lastDate[2]);
            }

            tvDate.setText(s);

            // Hiding next while the range contains today keeps navigation from moving past the
            // current period.
            if (dates.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                ibNextDate.setVisibility(View.GONE);
            } else {
                ibNextDate.setVisibility(View.VISIBLE);
            }
            presenter.loadStepData(currentDate,week_type);
        } else if (currentType == 2) {
            dates = DateUtil.getDaysOfMonth(currentDate);
            String todayDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            selectPosition = dates.indexOf(todayDate);

            dayTitles = DateUtil.formatLocalizedDates(dates, this);
            String[] monthArr = DateUtil.formatDate(currentDate, "yyyy-MM").split("-");
            String month = monthArr[0] + " " + DateUtil.getMonthName(this, Integer.parseInt(monthArr[1]));
            // The header shows the raw "yyyy-MM" of currentDate.
            tvDate.setText(DateUtil.formatDate(currentDate, "yyyy-MM"));
            if (dates.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                ibNextDate.setVisibility(View.GONE);
            } else {
                ibNextDate.setVisibility(View.VISIBLE);
            }
            presenter.loadStepData(currentDate,month_type);
        } else {
            // Year mode uses month names as dates, and the header is "Y.01 - 12" for the year of
            // currentDate.
            dates = DateUtil.getMonthNames(this);
            String todayDate = DateUtil.formatDate(currentDate, "yyyy").split("-")[0] + ".01 - 12";
            tvDate.setText(todayDate);
            if (DateUtil.formatDate(new Date(), "yyyy").equals(DateUtil.formatDate(currentDate, "yyyy"))) {
                // Only for the current year is a month selected: month "07" gives index 6. For
                // other years selectPosition stays -1 from the reset above.
                selectPosition = Integer.parseInt(DateUtil.formatDate(new Date(), "yyyy-MM").split("-")[1]) - 1;
                LogUtil.d("月份：" + selectPosition);
                ibNextDate.setVisibility(View.GONE);
            } else {
                ibNextDate.setVisibility(View.VISIBLE);
            }
            presenter.loadStepData(currentDate,year_type);
        }
    }

    /**
     * 加载限制范围内日期数据
     */
    public final void loadRangeData(Map<String, StepDayModel> stepDetail,String rangeType) {
        // Chooses the map keys for a range: week and month use dates, year uses
        // DateUtil.getPaddedMonths. Any other rangeType, such as day, returns without drawing; the
        // stepDetail keys must match these strings exactly.
        List<String> timeList = new ArrayList<>();

        if (week_type.equals(rangeType) || month_type.equals(rangeType)){
            timeList.addAll(dates);
        } else if (year_type.equals(rangeType)){
            timeList.addAll(DateUtil.getPaddedMonths());
        } else {
            return;
        }

        showChartValues(stepDetail, timeList);

    }

    public final void showChartValues(Map<String, StepDayModel> stepDetail, List<String> timeList) {
        // A fresh mList is built here, so sharing sees only the records of this load.
        mList = new ArrayList<>();

        for (String time : timeList) {
            StepDayModel stepDayModel = stepDetail.get(time);

            // Missing keys add 0 so steps keeps exactly one entry per key, in the same order as
            // dates; mList only gets records that exist.
            if (stepDayModel != null) {
                mList.add(stepDayModel);
                steps.add(stepDayModel.getStep());
            } else {
                steps.add(0);
            }
        }

        int max = 0;
        // The second argument to setValues differs per range type. Day mode (0) draws nothing
        // here, because day charts are drawn from onStepDayLoaded.
        switch (currentType) {
            case 1:
                max = 25;
                barChartView.setValues(steps, max, selectPosition);
                break;
            case 2:
                max = 12;
                barChartView.setValues(steps, max, selectPosition);
                break;
            case 3:
                max = 20;
                barChartView.setValues(steps, max, selectPosition);
                break;
            default:
                break;
        }
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    @Override
    public void onStepDayLoaded(StepDayModel bean) {
        // Fills the day view from one record, or shows the no-data card when the record is null.
        ProgressDialogUtil.dismissDelayed();
        stepDayModel = bean;
        if (bean == null) {
            // With no record the chart is emptied, and the dynamic section and labels show dashes.
            showNoData(true);
            tvSelectStep.setText("--");
            step_time.setText("-- --");
            tvDoneStep.setText("--");
            day_dynamic_ll.setVisibility(View.GONE);
            day_dynamic_view.setVisibility(View.GONE);
            barChartView.setValues(null, 12,-1);

            // For today with a positive intent step count, that count is still shown as done,
            // together with the intent target.
            if (DateUtil.isSameDay(currentDate) && step > 0) {
                showTarget();
                doneStep = step;
                tvDoneStep.setText(String.valueOf(doneStep));
            } else {
                doneStep = 0;
            }
            completion_ratio_cv.setVisibility(doneStep != 0 ? View.VISIBLE : View.GONE);

            if (doneStep > 0) {
                // Example: 4000 of 8000 gives 50%. 50 of 8000 gives 0.625, raised to 1 so any
                // progress shows at least 1%. Reaching the goal caps it at 100, and a targetStep
                // of 0 also lands in that branch.
                float progress = (doneStep * 100.0f) / targetStep;
                if (doneStep < targetStep) {
                    if (progress > 0.00f && progress < 1.00f) {
                        progress = 1.00f;
                    }
                } else {
                    progress = 100.00f;
                }

                tvStepComplete.setText(((int) progress) + "%");
                seekBar.setProgress((int) progress);
            }

        } else {
            showNoData(false);
            tvSelectStep.setText("--");
            step_time.setText("-- --");
            // Today uses the intent target; past days look up the goal stored under the "yyyyMMdd"
            // key, falling back to 8000 when none is stored or it is not positive.
            if (DateUtil.isSameDay(currentDate)) {
                showTarget();
            } else {
                //查询历史目标
                String date = DateUtil.formatDate(currentDate,"yyyyMMdd");
                LogUtils.i("历史日期："+date);
                SportTarget t = DBHelper.getSportTarget(date);
                if (t != null && t.getTarget()>0){
                    LogUtils.i("历史目标步数："+t.getTarget());
                    tvTarget.setText("/" + t.getTarget() + getString(R.string.step));
                    tvStepTarget.setText(String.valueOf(t.getTarget()));
                    targetStep = t.getTarget();
                }else {
                    tvTarget.setText("/" + 8000 + getString(R.string.step));
                    tvStepTarget.setText(String.valueOf(8000));
                    targetStep = 8000;
                }
            }

            // For today the larger of the intent count and the record is shown, so the figure
            // never drops below what the opener passed in.
            if (DateUtil.isSameDay(currentDate)) {
                int max = Math.max(step, bean.getStep());
                tvDoneStep.setText(String.valueOf(max));
                doneStep = max;
            } else {
                doneStep = bean.getStep();
                tvDoneStep.setText(String.valueOf(bean.getStep()));
            }


            // Calories are divided by 1000 and shown with two decimals. Distance is divided by
            // 1000 for km, or converted to miles and rounded to two places when isUit is false.
            stepKcalTv.setText(String.format(getString(R.string.consume_calorie), String.valueOf(DeviceStringUtils.formatTwoDecimals(bean.getCalorie() / 1000.0))));
            String distance = getString(R.string.data_sport_distance) + (isUit ? DeviceStringUtils.formatTwoDecimals(bean.getDistance() / 1000.0) + getString(R.string.step_unit_km) : ByteUtil.roundFloat(ByteUtil.kmToMile(bean.getDistance() / 1000.0f), 2) + getString(R.string.unit_mi));
            stepDistanceTv.setText(distance);

            // The record's steps string is a comma list of per-hour counts appended to the cleared
            // steps list, so index i lines up with hours.get(i). Any non-numeric token makes
            // parseInt throw.
            if (bean.getSteps() != null && bean.getSteps().length() > 0) {
                List<String> dateList = Arrays.asList(bean.getSteps().split(","));
                List<Integer> dateDayList = new ArrayList<>();
                for (String s : dateList) {
                    dateDayList.add(Integer.parseInt(s));
                }
                steps.addAll(dateDayList);
                barChartView.setValues(steps, 12,-1);
            } else {
                barChartView.setValues(null,12,-1);
            }

            // Formatting may use a comma as the decimal mark, so it is replaced with a dot before
            // Double.parseDouble. Values above 1000 are divided by 1000 and shown with the
            // save_rise_oil string, e.g. 2500 becomes 2.50; smaller values use the milliliter
            // string.
            String avgOil = ByteUtil.formatDividedByEight(bean.getCalorie()/1000.0);

            if (avgOil.contains(",")){
                avgOil = avgOil.replace(",", ".");
            }

            if (Double.parseDouble(avgOil) > 1000) {
                double t = Double.parseDouble(avgOil);
                BigDecimal bigDecimal = BigDecimal.valueOf(t / 1000);
                avgOil = ByteUtil.formatTwoDecimals(bigDecimal);
                if (avgOil.contains(",")){
                    avgOil = avgOil.replace(",", ".");
                }
                consume_oil_tv.setText(String.format(getString(R.string.save_rise_oil), avgOil));
            } else {
                consume_oil_tv.setText(String.format(getString(R.string.save_milliliter_oil), avgOil));
            }



            // Same steps as the oil estimate, using the divide-by-nine helper: 1800 becomes 1.80
            // with the kg string, and values up to 1000 keep the gram string.
            String burning_fat = ByteUtil.formatDividedByNine(bean.getCalorie()/1000.0);

            if (burning_fat.contains(",")){
                burning_fat = burning_fat.replace(",", ".");
            }

            if (Double.parseDouble(burning_fat) > 1000) {
                double d = Double.parseDouble(burning_fat);
                BigDecimal bigDecimal = BigDecimal.valueOf(d/1000);
                String bf = ByteUtil.formatTwoDecimals(bigDecimal);
                if (bf.contains(",")){
                    bf = bf.replace(",", ".");
                }
                burning_fat_tv.setText(String.format(getString(R.string.burning_kg_fat), bf));
            } else {
                burning_fat_tv.setText(String.format(getString(R.string.burning_g_fat), burning_fat));
            }

            // The day dynamic section stays hidden even when data is present.
            day_dynamic_ll.setVisibility(View.GONE);
            day_dynamic_view.setVisibility(View.GONE);

            // Same percentage rule as the no-record branch, now with targetStep set just above.
            float progress = (doneStep * 100.0f) / targetStep;
            if (doneStep < targetStep) {
                if (progress > 0.00f && progress < 1.00f) {
                    progress = 1.00f;
                }
            } else {
                progress = 100.00f;
            }
            completion_ratio_cv.setVisibility(doneStep != 0 ? View.VISIBLE : View.GONE);
            tvStepComplete.setText(((int) progress) + "%");
            seekBar.setProgress((int) progress);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onStepDetailLoaded(StepDetailResult bean, String rangeType) {
        ProgressDialogUtil.dismissDelayed();
        if (bean == null) {
            showNoData(true);
            tvSelectStep.setText("--");
            step_time.setText("-- --");
            tvDoneStep.setText("--");
            avg_day_distance.setText("--");
            avg_day_step.setText("--");
            barChartView.setValues(null, 0, selectPosition);
        } else {
            showNoData(false);

            // Drawn first so steps and mList match this result before the totals are written.
            loadRangeData(bean.getSportDetail(),rangeType);
            tvDoneStep.setText(String.valueOf(bean.getStepCount()));
            String distance = getString(R.string.data_sport_distance) + (isUit ? DeviceStringUtils.formatTwoDecimals(bean.getDistanceCount() / 1000.0) + getString(R.string.step_unit_km) : ByteUtil.formatFloat(ByteUtil.kmToMile((float) bean.getDistanceCount() / 1000.0f), 2) + getString(R.string.unit_mi));
            stepDistanceTv.setText(distance);
            stepKcalTv.setText(String.format(getString(R.string.consume_calorie), String.valueOf(DeviceStringUtils.formatTwoDecimals(bean.getCalorieCount() / 1000.0))));
            avg_day_step.setText(bean.getStepAvg() + getString(R.string.step));
            // The average distance uses the same km or mile rule as the total, without the
            // distance prefix.
            String distanceAll = (isUit ? DeviceStringUtils.formatTwoDecimals(bean.getDistanceAvg() / 1000.0) + getString(R.string.step_unit_km) : ByteUtil.roundFloat(ByteUtil.kmToMile(bean.getDistanceAvg() / 1000.0f), 2) + getString(R.string.unit_mi));
            avg_day_distance.setText(distanceAll);


            // Total oil and fat estimates follow the day rules: the comma becomes a dot, and
            // values above 1000 switch to the larger-unit string.
            String avgOil = ByteUtil.formatDividedByEight(bean.getCalorieCount()/1000.0f);

            if (avgOil.contains(",")){
                avgOil = avgOil.replace(",", ".");
            }

            if (Double.parseDouble(avgOil) > 1000) {
                double t = Double.parseDouble(avgOil);
                BigDecimal bigDecimal = BigDecimal.valueOf(t / 1000);
                avgOil = ByteUtil.formatTwoDecimals(bigDecimal);
                if (avgOil.contains(",")){
                    avgOil = avgOil.replace(",", ".");
                }
                consume_oil_tv.setText(String.format(getString(R.string.save_rise_oil), avgOil));
            } else {
                consume_oil_tv.setText(String.format(getString(R.string.save_milliliter_oil), avgOil));
            }



            String burning_fat = ByteUtil.formatDividedByNine(bean.getCalorieCount()/1000.0f);

            if (burning_fat.contains(",")){
                burning_fat = burning_fat.replace(",", ".");
            }

            if (Double.parseDouble(burning_fat) > 1000) {
                double d = Double.parseDouble(burning_fat);
                BigDecimal bigDecimal = BigDecimal.valueOf(d / 1000);
                String bf = ByteUtil.formatTwoDecimals(bigDecimal);
                if (bf.contains(",")){
                    bf = bf.replace(",", ".");
                }
                burning_fat_tv.setText(String.format(getString(R.string.burning_kg_fat), bf));
            } else {
                burning_fat_tv.setText(String.format(getString(R.string.burning_g_fat), burning_fat));
            }

            // Average fat per day uses the same rule, computed from calorieAvg.
            String avgBurningFat= ByteUtil.formatDividedByNine(bean.getCalorieAvg()/1000.0);

            if (avgBurningFat.contains(",")){
                avgBurningFat = avgBurningFat.replace(",", ".");
            }

            if (Double.parseDouble(avgBurningFat) > 1000) {
                double t = Double.parseDouble(avgBurningFat);
                BigDecimal bigDecimal = BigDecimal.valueOf(t / 1000);
                avgBurningFat =ByteUtil.formatTwoDecimals(bigDecimal);
                if (avgBurningFat.contains(",")){
                    avgBurningFat = avgBurningFat.replace(",", ".");
                }
                avg_burning_fat_tv.setText(String.format(getString(R.string.burning_kg_fat), avgBurningFat));
            } else {
                avg_burning_fat_tv.setText(String.format(getString(R.string.burning_g_fat), avgBurningFat));
            }
        }
    }

    /**
     * 选择图表某列或某天时的联动更新
     */
    private void onChartSelected(int index) {
        if (currentType == 0) {
            if (steps != null && steps.size() > 0 && index < hours.size()) {
                tvSelectStep.setText(String.valueOf(steps.get(index)));
                step_time.setText(hours.get(index));
            }
        } else {
            if (steps != null && steps.size() > 0) {
                tvSelectStep.setText(String.valueOf(steps.get(index)));
            }
            if (currentType == 1 || currentType == 2) {
                if (dates != null && dates.size() > 0) {
                    String[] dateSplit = dates.get(index).split("-");
                    String date = dateSplit[0];
                    String month = DateUtil.getMonthName(this,Integer.parseInt(dateSplit[1]));
                    int day = Integer.parseInt(dateSplit[2]);
                    // Week and month show the raw "yyyy-MM-dd" string of the chosen date.
                    step_time.setText(dates.get(index));
                }
            } else if (currentType == 3) {
                if (dates != null && dates.size() > 0) {
                    // Year mode shows the month name at that index.
                    step_time.setText(dates.get(index));
                }
            }
        }
    }

    public final void updateTitles() {
        // Day mode shows the hourly dynamic section; other modes show the daily-average panel
        // instead.
        day_dynamic_ll.setVisibility(currentType == 0 ? View.VISIBLE : View.GONE);
        day_dynamic_view.setVisibility(currentType == 0 ? View.VISIBLE : View.GONE);
        day_avg_ll.setVisibility(currentType == 0 ? View.GONE : View.VISIBLE);
        avg_view.setVisibility(currentType == 0 ? View.GONE : View.VISIBLE);
        // Cleared for days, since showTarget or the history lookup refills it once the record
        // arrives.
        tvTarget.setText(currentType == 0 ? "" : getString(R.string.step));
        if (currentType == 0) {
            // "Today/this period" titles are used only when the shown period contains the current
            // date; other periods get the generic titles.
            if (DateUtil.isSameDay(currentDate)) {
                data_title_tv.setText(getString(R.string.totay_data));
                day_dynamic_title_tv.setText(getString(R.string.totay_dynamic));
            } else {
                data_title_tv.setText(getString(R.string.on_day_data));
                day_dynamic_title_tv.setText(getString(R.string.on_day_dynamic));
            }

        } else if (currentType == 1) {

            if (DateUtil.isTodayInWeek(currentDate)){
                data_title_tv.setText(getString(R.string.this_week_data));
                dynamic_title_tv.setText(getString(R.string.this_week_dynamic));
            } else {
                data_title_tv.setText(getString(R.string.one_week_data));
                dynamic_title_tv.setText(getString(R.string.one_week_dynamic));
            }

        } else if (currentType == 2) {

            if (DateUtil.formatDate(new Date(), "yyyy-MM").equals(DateUtil.formatDate(currentDate, "yyyy-MM"))){
                data_title_tv.setText(getString(R.string.this_month_data));
                dynamic_title_tv.setText(getString(R.string.this_month_dynamic));
            } else {
                data_title_tv.setText(getString(R.string.one_month_data));
                dynamic_title_tv.setText(getString(R.string.one_month_dynamic));
            }

        } else {

            if (DateUtil.formatDate(new Date(), "yyyy").equals(DateUtil.formatDate(currentDate, "yyyy"))){
                data_title_tv.setText(getString(R.string.this_year_data));
                dynamic_title_tv.setText(getString(R.string.this_year_dynamic));
            } else {
                data_title_tv.setText(getString(R.string.one_year_data));
                dynamic_title_tv.setText(getString(R.string.one_year_dynamic));
            }

        }
    }

    public final void showNoData(boolean b) {
        // Shows either the no-data card or the step card, never both.
        no_data_cv.setVisibility(b ? View.VISIBLE : View.GONE);
        step_cv.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after unregistering so the receiver is removed only once.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        // Closes any loading dialog still showing, so it does not outlive the activity.
        ProgressDialogUtil.dismissImmediately();
    }
}
