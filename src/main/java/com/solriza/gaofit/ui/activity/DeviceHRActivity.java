/*
 * Shows heart-rate data for one day, week, month or year, chosen by periodType around
 * selectedDate, and draws it on HRChartView. onCreate wires the views, the presenter, a refresh
 * broadcast receiver and the navigation handlers, then calls refreshView. refreshView resets the
 * labels, rebuilds dateKeys, timeLabels and todayIndex for the period, and asks the presenter to
 * load data for a period key. Results come back through onDayLoaded for a day or onRangeLoaded for
 * longer periods, which fill heartRateValues in chart order. The chart's selection listener reads
 * heartRateValues, timeSlots, timeLabels and dateKeys by that same index, so all these lists must
 * stay aligned.
 */
package com.solriza.gaofit.ui.activity;

import app.ble.ByteUtils;
import callback.HeartRateView;
import app.callback.InputCallback;
import app.device.DeviceStorage;
import app.dialog.StepInputDialog;
import app.presenter.HeartRateCallback;
import app.presenter.HeartRatePresenter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.SPUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.model.HeartRateDetailModel;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.LayoutUtils;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.ScreenshotUtils;
import com.solriza.gaofit.utils.ToastUtil;
import com.solriza.gaofit.view.HRChartView;
import com.solriza.gaofit.view.toggle.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 心率界面
 */
@ContentView(R.layout.activity_hr_rate)
public class DeviceHRActivity extends BaseActivity implements HeartRateView, ToggleButton.OnToggleChanged, View.OnClickListener {

    @ViewInject(R.id.hrView)
    public HRChartView hrChartView;
    @ViewInject(R.id.tvTime)
    public TextView timeText;
    @ViewInject(R.id.tvSelectHR)
    public TextView selectedHrText;
    @ViewInject(R.id.rg_date)
    public RadioGroup dateRadioGroup;
    @ViewInject(R.id.tvDate)
    public TextView dateText;
    @ViewInject(R.id.ibNextDate)
    public ImageButton nextDateButton;
    @ViewInject(R.id.tv_rate_top_time)
    public TextView rateTopTimeText;
    @ViewInject(R.id.tv_rate_range)
    public TextView rateRangeTopText;
    @ViewInject(R.id.toggleButton)
    public ToggleButton toggleButton;
    @ViewInject(R.id.rl_rate_top)
    public RelativeLayout rateTopLayout;
    //休息心率
    @ViewInject(R.id.rest_hr_title_tv)
    public TextView restHrTitleText;
    @ViewInject(R.id.rest_hr_tv)
    public TextView restHrText;
    @ViewInject(R.id.rest_hr_max_tv)
    public TextView restHrMaxText;
    @ViewInject(R.id.rest_hr_min_tv)
    public TextView restHrMinText;
    @ViewInject(R.id.rl_rate_detail)
    public LinearLayout rateDetailLayout;
    @ViewInject(R.id.rate_cv)
    public CardView rateCard;
    @ViewInject(R.id.rate_range_tv)
    public TextView rateRangeText;
    @ViewInject(R.id.new_rate_range_tv)
    public TextView newRateRangeText;
    @ViewInject(R.id.no_data_cv)
    public CardView noDataCard;
    @ViewInject(R.id.rateTopIv)
    public ImageView rateTopImage;
    @ViewInject(R.id.iv_rate_detail)
    public ImageView rateDetailImage;
    @ViewInject(R.id.new_avg_hr_tv)
    public TextView newAvgHrText;

    @ViewInject(R.id.rate_score_cv)
    public CardView rateScoreCard;//心率相关指数，包括综合指数，气血盈亏指数,心气不足指数
    @ViewInject(R.id.rate_index_cv)
    public CardView rateIndexCard;//新版心率卡片
    @ViewInject(R.id.cardiac_score_tv)
    public TextView cardiacScoreText;//综合指数
    @ViewInject(R.id.sinus_slow_value)
    public TextView sinusSlowValueText;//心气不足指数值
    @ViewInject(R.id.sinus_fast_value)
    public TextView sinusFastValueText;//气血盈亏指数值
    @ViewInject(R.id.cardiac_score_explain_tv)
    public TextView cardiacScoreExplainText;//基于综合指数的解析
    @ViewInject(R.id.sinus_fast_tips_tv)
    public TextView sinusFastTipsText;//气血盈亏指数范围
    @ViewInject(R.id.sinus_slow_tips_tv)
    public TextView sinusSlowTipsText;//心气不足指数范围
    @ViewInject(R.id.sense_status_tv)
    public TextView senseStatusText;//紧张状态文本
    @ViewInject(R.id.nerve_status_tv)
    public TextView nerveStatusText;//神经状态文本
    @ViewInject(R.id.consume_status_tv)
    public TextView consumeStatusText;//消耗状态文本
    @ViewInject(R.id.nerve_indicator_iv)
    public ImageView nerveIndicatorImage;
    @ViewInject(R.id.consume_indicator_iv)
    public ImageView consumeIndicatorImage;
    @ViewInject(R.id.rate01_view)
    public View rate01View;
    @ViewInject(R.id.rate02_view)
    public View rate02View;
    @ViewInject(R.id.rate03_view)
    public View rate03View;
    @ViewInject(R.id.rate04_view)
    public View rate04View;

    //心率警报设置框
    public StepInputDialog stepInputDialog;

    /**
     * Created in onCreate with this activity as its view; refreshView calls loadData on it, so it
     * must exist before the first refresh.
     */
    public HeartRateCallback heartRatePresenter;
    /**
     * Anchor date for every period: the shown day, a day inside the shown week or month, or a date
     * in the shown year. The navigation handlers, the date picker and the radio group move it
     * before they call refreshView.
     */
    public Date selectedDate;
    /**
     * Picks the branch in refreshView, setEmptyState, the navigation handlers and the chart
     * selection listener; the radio group listener sets it.
     */
    public int periodType = 0;//0:天 1：周，2：月，3：年
    public List<HeartRateDetailModel.HeartRate> heartRateList;
    //滚动控件
    @ViewInject(R.id.scrollView)
    public ScrollView scrollView;
    //用于当天点选时间的列表
    public List<String> timeSlots;
    //日期列表
    public List<String> dateKeys = new ArrayList<>();
    public List<String> weekDates = new ArrayList<>();
    public List<Integer> valueList = new ArrayList<>();
    //格式化后的心率数值
    public List<Integer> heartRateValues = new ArrayList<>();
    //显示时间文本列表
    public List<String> timeLabels = new ArrayList<>();
    /**
     * The four keys are passed to heartRatePresenter.loadData, and onRangeLoaded compares the
     * returned type against weekKey, monthKey and yearKey to choose the x-axis dates.
     */
    public String monthKey = "month";
    public String dayKey = "day";
    public String weekKey = "week";
    public String yearKey = "year";
    //今天对应的文字选中值数组下标
    public int todayIndex = -1;
    //广播
    public HeartRateReceiver heartRateReceiver;
    //非从右往左布局时为true
    public boolean rtlLayout;
    /**
     * 计算综合指数
     *
     * @param maxHr       最大心率
     * @param minHr       最小心率
     * @param avgHr       平均心率
     * @param highHrCount 高心率数量（心率>100 次/分钟）
     * @param lowHrCount  心率<60 次/分钟
     */
    public final int calculateScore(int maxHr, int minHr, int avgHr, int highHrCount, int lowHrCount) {
        // Adds four sub-scores: spread between max and min, count of readings above 100, count of
        // readings below 60, and the average. Three branches add a random offset, so two calls
        // with the same input can differ. The result ranges from 25 (7+4+5+9) to 95 (24+24+24+23).
        // For example, max 110 and min 60 give a spread of 50, so 7; 3 high readings add 20 to 24;
        // 12 low readings add 14; an average of 75 adds 20 to 23. The total is 61 to 68.
        int calcScore=0;
        int rangeScore = maxHr-minHr;
        // A negative spread, when minHr exceeds maxHr, also falls into this first branch.
        if (rangeScore < 20) {
            calcScore+=(int) (20+Math.random()*5);
        } else if (rangeScore < 30) {
            calcScore+=21;
        } else if (rangeScore < 40) {
            calcScore+=19;
        } else if (rangeScore < 50) {
            calcScore+=17;
        } else {
            calcScore += 7;
        }
        if (highHrCount < 5) {
            calcScore+=(int) (Math.random()*5)+20;
        } else if (highHrCount < 10) {
            calcScore+=18;
        } else if (highHrCount < 15) {
            calcScore+=14;
        } else if (highHrCount < 20) {
            calcScore+=9;
        } else {
            calcScore += 4;
        }
        //心率低于60次/分钟
        if (lowHrCount < 5) {
            calcScore+=(int) (Math.random()*5)+20;
        } else if (lowHrCount < 10) {
            calcScore+=18;
        } else if (lowHrCount < 15) {
            calcScore+=14;
        } else if (lowHrCount < 20) {
            calcScore+=9;
        } else {
            calcScore += 5;
        }
        //根据平均心率计算指数
        if (avgHr <60) {
            calcScore += 9;
        } else if (avgHr<70){
            calcScore += 15;
        } else if (avgHr<80){
            calcScore += (int) (Math.random()*4)+20;
        } else if (avgHr<90){
            calcScore += 17;
        } else {
            calcScore += 11;
        }

        return calcScore;
    }

    /**
     * 更新心率综合指数文本
     */
    public final void updateHeartScore(int maxHr, int minHr, int avgHr, int highHrCount, int lowHrCount) {
        //5分钟更新一次综合指数
        //比较缓存的时间是否在5分钟以内，是的就不用重新计算综合指数，否则重新计算
        long lastCalculateScoreTime = SPUtils.getInstance("DEVICE_HEART_RATE")
                .getLong("LAST_CALCULATE_SCORE_TIME",-1);
        // The score is recomputed only when more than 300000 ms (5*60*1000) have passed since the
        // stored LAST_CALCULATE_SCORE_TIME. The -1 default makes the first call recompute.
        long curTime = System.currentTimeMillis();
        boolean calc = false;
        //是否五分钟
        if (curTime-lastCalculateScoreTime>5*60*1000){
            calc = true;
        }

        if (calc){
            int heartScore = calculateScore(maxHr, minHr, avgHr, highHrCount, lowHrCount);
            SPUtils.getInstance("DEVICE_HEART_RATE").put("HEART_SCORE", heartScore);
            SPUtils.getInstance("DEVICE_HEART_RATE").put("LAST_CALCULATE_SCORE_TIME", curTime);
        }
        // Within the five-minute window the cached HEART_SCORE is shown whatever arguments were
        // passed. The two count texts below always use the current arguments.
        int showScore = SPUtils.getInstance("DEVICE_HEART_RATE").getInt("HEART_SCORE");
        //更新综合指数
        cardiacScoreText.setText(String.valueOf(showScore));
        //心气不足指数值
        sinusSlowValueText.setText(String.valueOf(lowHrCount));
        //气血盈亏指数值
        sinusFastValueText.setText(String.valueOf(highHrCount));
        // Scores under 60 pick the first explanation, 60 through 80 the second, and anything above
        // 80 the third.
        if (showScore <60) {
            cardiacScoreExplainText.setText(R.string.cardiac_score_explain01);
        } else if (showScore<=80){
            cardiacScoreExplainText.setText(R.string.cardiac_score_explain02);
        } else {
            cardiacScoreExplainText.setText(R.string.cardiac_score_explain03);
        }
    }

    /**
     * 初始化设置心率警报控件
     */
    public final void initStepInputDialog() {
        // The dialog edits the heart-rate alert limit that rateTopTimeText shows; rateTopLayout's
        // click listener fills it with the stored limit before showing it.
        stepInputDialog = new StepInputDialog(this);
        stepInputDialog.setListener(new InputCallback() {
            @Override
            public void cancel() {
                stepInputDialog.dismiss();
            }

            @Override
            public void commit() {
                String rateLimit = stepInputDialog.getStepText();
                int info = 0;
                try {
                    // An empty string passes both tests and ends at the setting_notnull toast. Any
                    // other text is stored, shown and the dialog closed, returning before the
                    // toast is reached.
                    if (TextUtils.isEmpty(rateLimit) && rateLimit.trim().equals("")) {
                        info = R.string.setting_notnull;

                    } else {
                        info = R.string.setting_setint;
                        PreferenceUtil.setRateLimit(DeviceHRActivity.this, rateLimit);
                        rateTopTimeText.setText(rateLimit);
                        stepInputDialog.dismiss();
                        return;
                    }
                } catch (NumberFormatException e) {

                }
                ToastUtil.showShortResource(info);
                stepInputDialog.dismiss();
            }
        });
    }

    /**
     * 当提交选择的时间后
     */
    private void onDatePicked(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so 1 is added. Month and day are padded to two digits
        // to match the yyyy-MM-dd pattern: month 0 and day 5 become "01" and "05".
        selectedDate = DateUtil.parseDate(year + "-" + ByteUtils.formatPadded(month + 1, 2) + "-" + ByteUtils.formatPadded(day, 2), "yyyy-MM-dd");
        // In month mode the chart's day labels depend on which month selectedDate falls in, so
        // they are rebuilt before the reload.
        if (periodType == 2) {
            updateMonthLabels();
        }
        refreshView();
    }

    /**
     * 更新指示器图片
     * 从右往左布局时使用向左的箭头
     */
    public final void updateIndicatorImages() {
        // Only swaps the arrows for right-to-left layouts; otherwise the images from the layout
        // stay.
        if (LayoutUtils.isRtl()) {
            rateTopImage.setImageResource(R.mipmap.next_left);
            rateDetailImage.setImageResource(R.mipmap.next_left);
        }
    }

    /**
     * 刷新视图
     */
    public final void refreshView() {
        // todayIndex is reset first because only the week, month and current-year branches set it
        // again; day mode and past years keep -1.
        todayIndex = -1;
        // Five-minute slot labels are built once and reused. The day chart and the selection
        // listener index into them.
        if (timeSlots == null) {
            timeSlots = DateUtil.getFiveMinuteSlots();
        }
        restHrTitleText.setText(getString(periodType == 0 ? R.string.rest_hr : R.string.avg_rest_hr));
        selectedHrText.setText("--");
        timeText.setText("--");
        // Both lists are cleared before loading, because onDayLoaded and updateChart fill
        // heartRateValues by appending.
        heartRateValues.clear();
        dateKeys.clear();
        switch (periodType) {
            case 0://天
                // The next button is hidden when the shown day is today, so the user cannot move
                // into the future.
                if (DateUtil.isSameDay(selectedDate)) {
                    nextDateButton.setVisibility(View.GONE);
                } else {
                    nextDateButton.setVisibility(View.VISIBLE);
                }
                dateText.setText(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));
                //加载数据，返回刷新图形
                heartRatePresenter.loadData(selectedDate, dayKey);

                break;
            case 1://周
                // Week keys are yyyy-MM-dd strings. The splits below rely on that format, and
                // timeLabels holds a display label for each key at the same index for the
                // selection listener.
                dateKeys = DateUtil.getWeekDates(selectedDate);
                timeLabels = DateUtil.formatLocalizedDates(dateKeys, this);
                todayIndex = dateKeys.indexOf(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                //加载数据，返回后刷新图形
                heartRatePresenter.loadData(selectedDate, weekKey);
                String[] dtStr1 = dateKeys.get(0).split("-");
                String month1 = dtStr1[1] + getString(R.string.month);
                String day1 = dtStr1[2] + getString(R.string.day);
                String[] dtStr2 = dateKeys.get(dateKeys.size() - 1).split("-");
                String month2 = dtStr2[1] + getString(R.string.month);
                String day2 = dtStr2[2] + getString(R.string.day);
                String dateStr;
                // Within one month the label shows year.month.firstDay - lastDay. Across months it
                // shows month.day - month.day: keys ending 03-30 and 04-05 give "03.30 - 04.5".
                // parseInt drops the day's leading zero but the month keeps it.
                if (dtStr1[1].equals(dtStr2[1])) {
                    dateStr = dtStr1[0] + "." + dtStr1[1] + "." + Integer.parseInt(dtStr1[2]) + " - " + Integer.parseInt(dtStr2[2]);
                } else {
                    dateStr = dtStr1[1] + "." + Integer.parseInt(dtStr1[2]) + " - " + dtStr2[1] + "." + Integer.parseInt(dtStr2[2]);
                }
                dateText.setText(dateStr);
                if (dateKeys.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                    //如果当前日期在列表中，则说明是最新的一周，此时不能再点下一个日期
                    nextDateButton.setVisibility(View.GONE);
                } else {
                    nextDateButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2://月
                // One key per day of the selected month. todayIndex finds today's position so the
                // chart can mark it, or -1 when another month is shown.
                dateKeys = DateUtil.getDaysOfMonth(selectedDate);
                todayIndex = dateKeys.indexOf(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                timeLabels = DateUtil.formatLocalizedDates(dateKeys, this);
                //加载数据，返回后刷新图形
                heartRatePresenter.loadData(selectedDate, monthKey);
                // The header shows only the year and month, such as "yyyy - MM" filled in, because
                // the whole month is on the chart.
                String monthStr = DateUtil.formatDate(selectedDate, "yyyy - MM");
                dateText.setText(monthStr);
                if (dateKeys.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                    //如果当前日期在列表中，则说明是最新的一个月，此时不能再点下一个日期
                    nextDateButton.setVisibility(View.GONE);
                } else {
                    nextDateButton.setVisibility(View.VISIBLE);
                }
                break;
            case 3://年
                dateKeys = DateUtil.getMonthNames(this);
                //顶部文字显示选中的日期
                String yearStr = DateUtil.formatDate(selectedDate, "yyyy");
                String dateYearStr = yearStr + ".01 - 12";
                dateText.setText(dateYearStr);
                // For the current year the next button is hidden. Today's month is parsed to an
                // int to drop the leading zero ("07" becomes "7") before it is looked up in
                // DateUtil.getMonths().
                if (DateUtil.formatDate(new Date(), "yyyy").equals(DateUtil.formatDate(selectedDate, "yyyy"))) {
                    nextDateButton.setVisibility(View.GONE);
                    String monthStr1 = DateUtil.formatDate(new Date(), "yyyy-MM");
                    String[] monthArr = monthStr1.split("-");
                    String currentMonth = Integer.parseInt(monthArr[1]) + "";
                    List<String> months = DateUtil.getMonths();
                    todayIndex = months.indexOf(currentMonth);
                } else {
                    nextDateButton.setVisibility(View.VISIBLE);
                }
                // Unlike the other branches, the load is requested after the header and todayIndex
                // are set.
                heartRatePresenter.loadData(selectedDate, yearKey);
                break;
        }
    }

    //ui更新
    @SuppressLint("SetTextI18n")
    @Override
    public void onDayLoaded(HeartRateDayModel heartRateModel) {
        // Closes the loading dialog opened by the navigation handlers or onCreate, whether or not
        // data arrived.
        ProgressDialogUtil.dismissDelayed();
        // An average of 0 counts as no data, the same as a null model.
        setEmptyState(heartRateModel == null || heartRateModel.getAvgHR()==0);
        List<Integer> heartRates = null;
        if (heartRateModel == null || heartRateModel.getAvgHR()==0) {
            rateRangeTopText.setText("--");
            rateRangeText.setText("--");
            restHrText.setText("--");
            hrChartView.setValues(heartRates, 0, -1);
            heartRateList = null;
            selectedHrText.setText("--");
            restHrMaxText.setText("--");
            restHrMinText.setText("--");
        } else {
            // Cleared again so a repeated callback for the same refresh does not append a second
            // day's worth of values.
            heartRateValues.clear();
            rateRangeText.setText(heartRateModel.getMinHR() + "-" + heartRateModel.getMaxHR());
            newRateRangeText.setText(heartRateModel.getMinHR() + "-" + heartRateModel.getMaxHR());
            newAvgHrText.setText(String.valueOf(heartRateModel.getAvgHR()));
            //按5分钟时间片整理当天的心率数据
            Map<String, Integer> hrMap = new HashMap<>();
            // With no per-slot string, heartRates stays null, so the chart is cleared while the
            // range and average texts still show.
            if (heartRateModel.getHeartRates() != null && heartRateModel.getHeartRates().length() > 0) {
                // The string is a comma-separated list of readings, one per five-minute slot in
                // order. It is expected to hold no more entries than allTimeSlots has slots, since
                // the i-th value is keyed by allTimeSlots.get(i).
                List<String> heartRateTempArr = Arrays.asList(heartRateModel.getHeartRates().split(","));
                //全部的5分钟心率时间片
                List<String> allTimeSlots = DateUtil.getFiveMinuteSlots();
                // Counts feed the score and status cards. A 0 reading, meaning no measurement, is
                // not counted as low. For "72,0,105" the low count is 0 and the high count is 1.
                int heartRateLessCount = 0;
                int heartRateHighCount = 0;
                for (int i = 0; i < heartRateTempArr.size(); i++) {
                    int curHr = Integer.parseInt(heartRateTempArr.get(i));
                    if (curHr>0&&curHr<60){
                        heartRateLessCount+=1;
                    }
                    if (curHr>100){
                        heartRateHighCount+=1;
                    }
                    hrMap.put(allTimeSlots.get(i), Integer.valueOf(heartRateTempArr.get(i)));
                }
                // Iterates the field timeSlots built in refreshView; the loop variable only
                // shadows that name inside the body. Slots without an entry become 0 so indexes
                // stay aligned with the chart and the selection listener.
                for (String timeSlots : timeSlots) {
                    Integer value = hrMap.get(timeSlots);
                    if (value != null) {
                        heartRateValues.add(value);
                    } else {
                        heartRateValues.add(0);
                    }
                }

                // Both cards get the day's max, min and average, plus the counts gathered above;
                // updateStatusTexts ignores the low count.
                updateHeartScore(heartRateModel.getMaxHR(), heartRateModel.getMinHR(),heartRateModel.getAvgHR(),heartRateHighCount,heartRateLessCount);
                updateStatusTexts(heartRateModel.getMaxHR(), heartRateModel.getMinHR(),heartRateModel.getAvgHR(),heartRateHighCount);
                heartRates = heartRateValues;
            }
            hrChartView.setValues(heartRates, 0, -1);
        }
    }

    /**
     * 动画显示变换指示器
     * @param value 比例数值
     */
    public final void animateIndicator(ImageView imageView,int value){
        // Maps a 0–100 value onto the track width, which is screen width minus 70dp. With a 1080
        // px screen at density 3, the track is 1080 − 210 = 870 px, and a value of 50 gives 435
        // px.
        int width = (int) (((float) value/100F)*(ScreenshotUtils.getScreenWidth(this)-LayoutUtils.dpToPx(WatchApplication.instance, 70f)));
        // rtlLayout is true for left-to-right layouts. There the distance is negated so the
        // indicator moves right (toX = +435). In right-to-left layouts it moves left (toX = −435).
        if (rtlLayout){
            width = -width;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -width, 0, 0);
        translateAnimation.setDuration(100);
        // Fill-after keeps the image at the end position once the 100 ms animation finishes;
        // otherwise it would jump back to the start.
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        imageView.startAnimation(translateAnimation);
    }

    /**
     * 更新状态文字
     * @param hrCountGt100 心率过高次数
     */
    public final void updateStatusTexts(int maxHr, int minHr, int avgHr,int hrCountGt100) {
        // Builds two totals from shared parts: consume = max part + high-count part + average
        // part, and tension = min part + high-count part + average part. Each total ranges from 25
        // to 85, so it stays inside animateIndicator's 0–100 scale.
        int consumeTotal = 0;
        int maxScore = 0;
        if (maxHr<80){
            maxScore += 10;
        } else if (maxHr<90){
            maxScore += 12;
        } else if (maxHr<100){
            // Adding a double with += narrows back to int, so this adds 15 or 16; the other random
            // branches below work the same way.
            maxScore += 15+Math.random()*2;
        } else if (maxHr<110){
            maxScore += 17+Math.random()*2;
        } else if (maxHr<120){
            maxScore += 24;
        } else {
            maxScore += 30;
        }
        int minScore = 0;
        // The nested checks overwrite each other, so the highest threshold passed wins: minHr 75
        // gives 5, then 11 or 12, then 14, ending at 14. A minimum of 50 or less scores 30.
        if (minHr>50){
            minScore += 5;
            if (minHr>60){
                minScore = (int) (Math.random()*2)+11;
            }
            if (minHr>70){
                minScore = 14;
            }
            if (minHr>80){
                minScore = 17;
            }
            if (minHr>90){
                minScore = 21;
            }
        } else {
            minScore += 30;
        }
        //根据高心率次数判定消耗状态
        int highHrScore = 0;
        // Fewer than 5 high readings adds 5 or 6, while 20 or more jumps to 30, above the middle
        // bands.
        if (hrCountGt100<5){
            highHrScore += 5+Math.random()*2;
        } else if (hrCountGt100<10){
            highHrScore += 18;
        } else  if (hrCountGt100<15){
            highHrScore += 14;
        } else if (hrCountGt100<20){
            highHrScore += 9;
        } else {
            highHrScore += 30;
        }

        //根据平均心率设置紧张状态
        int avgHrScore = 0;
        // Also sets the tension text from the average: below 60 is status01, 60 to 79 is status02,
        // and 80 and above is status03.
        if (avgHr<60) {
            senseStatusText.setText(R.string.sense_status01);
            avgHrScore += 8;
        } else if (avgHr<70){
            avgHrScore += 11;
            senseStatusText.setText(R.string.sense_status02);
        } else if (avgHr<80){
            senseStatusText.setText(R.string.sense_status02);
            avgHrScore += 15+Math.random()*2;
        } else if (avgHr<90){
            avgHrScore += 17;
            senseStatusText.setText(R.string.sense_status03);
        } else {
            senseStatusText.setText(R.string.sense_status03);
            avgHrScore += 25;
        }
        consumeTotal += maxScore+highHrScore+avgHrScore;
        // Example: max 110 gives 24, min 55 gives 5, 3 high readings give 5 or 6, and an average
        // of 72 gives 15 or 16. consume is 44 to 46, so status02 and point_two. tension is 25 to
        // 27, so status01 at 25 and status02 above it.
        int tenseTotal = minScore+highHrScore+avgHrScore;
        //整个渐变色按照100分算，应该显示的比例越小
        //常规消耗状态
        if (consumeTotal<=25){
            consumeStatusText.setText(R.string.consume_status01);
            consumeIndicatorImage.setImageResource(R.mipmap.point_one);
        } else if (consumeTotal<=50){
            consumeStatusText.setText(R.string.consume_status02);
            consumeIndicatorImage.setImageResource(R.mipmap.point_two);
        } else if (consumeTotal<=75){
            consumeStatusText.setText(R.string.consume_status02);
            consumeIndicatorImage.setImageResource(R.mipmap.point_three);
        } else {
            consumeStatusText.setText(R.string.consume_status03);
            consumeIndicatorImage.setImageResource(R.mipmap.point_four);
        }
        // Each total sets a status text and one of four indicator images by quarter (≤25, ≤50,
        // ≤75, above), and moves the indicator by the same total.
        animateIndicator(consumeIndicatorImage,consumeTotal);
        animateIndicator(nerveIndicatorImage,tenseTotal);
        //神经状态
        if (tenseTotal<=25){
            nerveStatusText.setText(R.string.nerve_status01);
            nerveIndicatorImage.setImageResource(R.mipmap.point_one);
        } else if (tenseTotal<=50){
            nerveStatusText.setText(R.string.nerve_status02);
            nerveIndicatorImage.setImageResource(R.mipmap.point_two);
        } else if (tenseTotal<=75){
            nerveStatusText.setText(R.string.nerve_status03);
            nerveIndicatorImage.setImageResource(R.mipmap.point_three);
        } else {
            nerveStatusText.setText(R.string.nerve_status04);
            nerveIndicatorImage.setImageResource(R.mipmap.point_four);
        }
    }

    /**
     * 显示心率范围
     */
    public final void showRateRange(HeartRateDayModel dayModel){
        // Writes the same min-max text to the top row and to the detail card.
        rateRangeTopText.setText(dayModel.getMinHR() + "-" + dayModel.getMaxHR());
        rateRangeText.setText(dayModel.getMinHR() + "-" + dayModel.getMaxHR());
    }

    /**
     * 显示空状态
     */
    public final void setEmptyState(boolean isEmptyState) {
        // The no-data card and the rate card are opposites. Empty data also hides the score and
        // index cards.
        noDataCard.setVisibility(isEmptyState ? View.VISIBLE : View.GONE);
        rateCard.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
        if (isEmptyState){
            rateScoreCard.setVisibility(View.GONE);
            rateIndexCard.setVisibility(View.GONE);
        } else {
            //只有day加载数据时才显示综合指数，血氧浓度指数,心率相关指数。其他则不显示
            if (periodType==0){
                // Only the day view has per-slot data for the score and status cards, so they
                // replace the rate card there. Other periods leave them as the radio group
                // listener set them, which is hidden.
                rateCard.setVisibility(View.GONE);
                rateScoreCard.setVisibility(View.VISIBLE);
                rateIndexCard.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRangeLoaded(Map<String, HeartRateDayModel> heartRateModel, String type) {
        ProgressDialogUtil.dismissDelayed();
        // Only a null map shows the empty card. An empty map keeps the data cards but still takes
        // the reset branch below.
        setEmptyState(heartRateModel==null);
        //获取避免null和0
        if (heartRateModel != null && heartRateModel.size() > 0) {
            // dateList sets the x-axis order. Week and month reuse dateKeys from refreshView, so
            // refreshView must have run for the same period first.
            List<String> dateList = new ArrayList<>();
            int perimeter = 0;
            if (weekKey.equals(type)) {
                dateList.addAll(dateKeys);
                LogUtil.d("数据长度：" + dateList.size());
                // The perimeter values 25, 10 and 20 go to the chart as its ruler distance for
                // each period.
                perimeter = 25;
            } else if (monthKey.equals(type)) {
                dateList.addAll(dateKeys);
                perimeter = 10;
            } else if (yearKey.equals(type)) {
                // Years are keyed by padded month strings, not by the month names kept in dateKeys
                // for the selection text.
                dateList.addAll(DateUtil.getPaddedMonths());
                perimeter = 20;
            } else {
                // An unknown type leaves the chart unchanged, and the loading dialog was already
                // dismissed.
                return;
            }
            updateChart(heartRateModel, dateList, perimeter);
        } else {
            // Clears every value text and the chart, matching onDayLoaded's no-data path, and also
            // resets the time text.
            rateRangeTopText.setText("--");
            rateRangeText.setText("--");
            restHrText.setText("--");
            hrChartView.setValues(null, 0, -1);
            heartRateList = null;
            timeText.setText("--");
            selectedHrText.setText("--");
            restHrMaxText.setText("--");
            restHrMinText.setText("--");
        }
    }

    /**
     * 更新当周的标签
     */
    public final void updateWeekLabels() {
        // Week labels are the same weekday names for every week. weekDates is refreshed alongside
        // them from the new selectedDate.
        weekDates.clear();
        weekDates = DateUtil.getWeekDates(selectedDate);
        List<String> weekDateNames = DateUtil.getWeekdayNames(this);
        hrChartView.setLabels(weekDateNames, false, false);
    }

    /**
     * 更新当月天数标签
     */
    public final void updateMonthLabels() {
        List<String> daysOfMonth = DateUtil.getDaysOfMonth(selectedDate);
        //取最后5位作为标签
        List<String> dateDayList = new ArrayList<>();
        for (String dateStr : daysOfMonth) {
            // Drops the first five characters of a yyyy-MM-dd key, leaving MM-dd: a key ending
            // "-03-07" becomes "03-07".
            String dateDate = dateStr.substring(5);
            dateDayList.add(dateDate);
        }
        hrChartView.setLabels(dateDayList, true, false);
    }

    /**
     * 更新图表
     *
     * @param heartRateModel 更新的数据
     * @param dateList       日期列表
     * @param perimeter      标尺距离
     */
    public final void updateChart(Map<String, HeartRateDayModel> heartRateModel, List<String> dateList, int perimeter) {
        // Collects the day models found, in dateList order, so the last one is the latest day that
        // has data.
        List<HeartRateDayModel> bloodOxygenDayModels = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            String dateTemp = dateList.get(i);
            HeartRateDayModel tempModel = heartRateModel.get(dateTemp);
            if (tempModel != null) {
                bloodOxygenDayModels.add(tempModel);
                // Appends to heartRateValues, which refreshView cleared, giving one value per
                // dateList entry; days without a model get 0, which the selection listener shows
                // as "--".
                heartRateValues.add(tempModel.getAvgHR());
            } else {
                heartRateValues.add(0);
            }
        }
        LogUtil.d("心率长度：" + heartRateValues.size());
        // todayIndex, set in refreshView, lets the chart mark the current day or month; -1 means
        // none.
        hrChartView.setValues(heartRateValues, perimeter, todayIndex);
        //默认刷新最新的心率范围值(自动刷新最新一天)
        if (!bloodOxygenDayModels.isEmpty()) {
            // With no model for any date in the period, the range texts keep their previous
            // content.
            showRateRange(bloodOxygenDayModels.get(bloodOxygenDayModels.size()-1));
        }
    }

    @Override
    public void onToggleChanged(boolean isOpen) {
        // Only stores the alert switch; the toggle's shown state is restored from the same
        // preference in onCreate.
        PreferenceUtil.setRateAlertState(this, isOpen);
    }


    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        // Only the detail row is registered with this listener, opening the monitoring screen.
        if (i1 == R.id.rl_rate_detail) {
            startActivity(new Intent(this, RateMonitorActivity.class));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setTitleBarText(getString(R.string.title_heart_rate));
        updateIndicatorImages();
        rateDetailLayout.setOnClickListener(this);
        // Horizontal guide lines at 0, 60, 120 and 200 bpm; 60 and 120 border the ranges the score
        // cards use.
        hrChartView.setGuidesValues(new int[]{0,60,120,200});
        // True when the layout is left-to-right, despite the name. It chooses the gradient
        // drawables here and the slide direction in animateIndicator.
        rtlLayout  = !LayoutUtils.isRtl();
        rate01View.setBackgroundResource(rtlLayout?R.drawable.rate_progress_color:R.drawable.rate2_progress_color);
        rate03View.setBackgroundResource(rtlLayout?R.drawable.rate_progress_color:R.drawable.rate2_progress_color);
        rate02View.setBackgroundResource(rtlLayout?R.drawable.rate_progress_color2:R.drawable.rate2_progress_color2);
        rate04View.setBackgroundResource(rtlLayout?R.drawable.rate_progress_color2:R.drawable.rate2_progress_color2);
        //设置上限提示
        sinusFastTipsText.setText("*"+getString(R.string.heartbeat)+">100");
        //设置低下限提示
        sinusSlowTipsText.setText("*"+getString(R.string.heartbeat)+"<60");
        toggleButton.setOnToggleChanged(this);
        //注册广播
        heartRateReceiver = new HeartRateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.REFRESH_SYNC_RATE_DATA");
        // Registered here and unregistered in onDestroy; each matching broadcast reloads the
        // current period.
        registerReceiver(heartRateReceiver, filter);
        //设置开关状态
        if (PreferenceUtil.getRateAlertState(this)) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.setToggleOff();
        }
        //加载自定义的设备
        DeviceStorage.loadDevice(this);
        // The date and presenter must be set before refreshView, which formats selectedDate and
        // calls heartRatePresenter.loadData.
        selectedDate = new Date();
        heartRatePresenter = new HeartRatePresenter(this, this);
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        refreshView();
        hrChartView.setParentScrollView(scrollView);
        //默认显示当天
        hrChartView.setLabels(DateUtil.getTimeNodes(), false, true);
        // index is a chart position. It reads heartRateValues and, by period, timeSlots,
        // timeLabels or dateKeys at that position, so these lists must match the chart's length
        // and order.
        hrChartView.setOnSelectedChanged(new HRChartView.OnSelectedChangedListener() {
            @Override
            public void onSelected(int index) {
                LogUtil.d("重新选中事件触发:" + index);
                if (heartRateValues != null && heartRateValues.size() > 0) {
                    // A 0 value marks a slot or day with no reading and shows as "--".
                    if (heartRateValues.get(index) == 0) {
                        selectedHrText.setText("--");
                    } else {
                        selectedHrText.setText(String.valueOf(heartRateValues.get(index)));
                    }
                }
                if (periodType == 0) {
                    timeText.setText(timeSlots.get(index));
                } else {
                    // Week and month show the localized date label; year shows the month name from
                    // dateKeys.
                    if (periodType == 1 || periodType == 2) {
                        //显示对应时间段
                        if (dateKeys != null && dateKeys.size() > 0) {
                            timeText.setText(timeLabels.get(index));
                        }
                    }
                    if (periodType == 3) {
                        //需要显示对应月份
                        if (dateKeys != null && dateKeys.size() > 0) {
                            timeText.setText(dateKeys.get(index));
                        }
                    }
                }
            }
        });
        dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Every period switch jumps back to today, so the new period opens on the current
                // day, week, month or year.
                selectedDate = new Date();
                ProgressDialogUtil.showProgressDialog(DeviceHRActivity.this, R.string.loading);
                // Chart labels are set here for the new period before refreshView loads its data.
                if (i == R.id.rb_day) {
                    periodType = 0;
                    hrChartView.setLabels(DateUtil.getTimeNodes(), false, true);
                } else if (i == R.id.rb_week) {
                    periodType = 1;
                    updateWeekLabels();
                } else if (i == R.id.rb_month) {
                    periodType = 2;
                    updateMonthLabels();
                } else {
                    periodType = 3;
                    hrChartView.setLabels(DateUtil.getMonths(), false, false);
                }
                //特殊处理，只有periodType==0才需要显示静态心率,综合指数,否则默认不显示
                if (periodType!=0){
                    // The score and index cards only apply to the day view; setEmptyState shows
                    // them again once day data loads.
                    rateScoreCard.setVisibility(View.GONE);
                    rateIndexCard.setVisibility(View.GONE);
                } else {
                    // Switching back to day hides the rate card at once, before the day data
                    // arrives.
                    if (rateCard.getVisibility() == View.VISIBLE) {
                        rateCard.setVisibility(View.GONE);
                    }
                }
                refreshView();
            }
        });

        // The dialog is created before the click listener below checks it, and the stored limit is
        // shown straight away.
        initStepInputDialog();
        String noticeVal = PreferenceUtil.getRateLimit(this);
        rateTopTimeText.setText(noticeVal);
        rateTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-fills the dialog with the stored limit so the user edits the current value.
                if (stepInputDialog != null) {
                    String oldRate = PreferenceUtil.getRateLimit(DeviceHRActivity.this);
                    stepInputDialog.setStepText(oldRate);
                    stepInputDialog.show();
                }
            }
        });
        // Sets the header to the day format even though refreshView already did; onCreate always
        // starts in day mode.
        dateText.setText(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));
    }

    //日期选择
    @Event(R.id.tvDate)
    private void tvDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed as is;
        // onDatePicked adds 1 when building the string.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 创建日期选择器
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view1, year1, month1, day1) -> {
            onDatePicked(view1, year1, month1, day1);
        }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering so a second call skips unregisterReceiver.
        if (heartRateReceiver!=null){
            //取消注册广播
            unregisterReceiver(heartRateReceiver);
            heartRateReceiver=null;
        }
        ProgressDialogUtil.dismissImmediately();
    }

    @Event(R.id.tvLastDate)
    private void tvLastDateClick(View view) {
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        // Moves back one period: a day, 7 days, the first day of the previous month, or the first
        // day of the previous year. Week and month labels are rebuilt for the new date before the
        // reload.
        if (periodType == 0) {
            selectedDate = DateUtil.minusDays(selectedDate, 1);
        } else if (periodType == 1) {
            selectedDate = DateUtil.minusDays(selectedDate, 7);
            updateWeekLabels();
        } else if (periodType == 2) {
            selectedDate = DateUtil.getFirstDayOfPreviousMonth(selectedDate);
            updateMonthLabels();
        } else {
            selectedDate = DateUtil.getFirstDayOfLastYear(selectedDate);
        }
        refreshView();
    }

    @Event(R.id.ibNextDate)
    private void tvNextDateClick(View view) {
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        // Moves forward one period. refreshView hides this button once the current period is
        // shown, which keeps selectedDate from passing today.
        if (periodType == 0) {
            selectedDate = DateUtil.plusDays(selectedDate, 1);
        } else if (periodType == 1) {
            selectedDate = DateUtil.plusWeek(selectedDate);
            updateWeekLabels();
        } else if (periodType == 2) {
            selectedDate = DateUtil.getFirstDayOfNextMonth(selectedDate);
            updateMonthLabels();
        } else {
            selectedDate = DateUtil.getFirstDayOfNextYear(selectedDate);
        }
        refreshView();
    }


    //心率广播
    public class HeartRateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action matches the filter registered in onCreate. refreshView reloads with the
            // current periodType and selectedDate, so the view stays where the user was.
            if ("com.solriza.gaofit.REFRESH_SYNC_RATE_DATA".equals(intent.getAction())) {
                LogUtil.d("心率数据同步成功！");
                refreshView();
            }
        }
    }

}
