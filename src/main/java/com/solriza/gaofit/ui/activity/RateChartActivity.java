/*
 * Shows heart-rate history from the local xUtils database as a bar chart, with average, minimum
 * and maximum figures, in day, week or month views. onCreate wires the click listeners and builds
 * the chart, the limit dialog and the reminder switch, then sets selectedDate to today. onResume
 * and every navigation action then call loadDayData, loadWeekData or loadMonthData according to
 * viewMode. Each loader matches HeartRate rows by a time-prefix LIKE query and fills the shared
 * details list with one averaged entry per hour or per day. It then passes that list to
 * updateChart and writes the summary texts.
 */
package com.solriza.gaofit.ui.activity;

import app.callback.InputCallback;
import app.ble.ByteUtils;
import app.device.DeviceStorage;
import app.dialog.StepInputDialog;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.suke.widget.SwitchButton;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRate;
import com.solriza.gaofit.model.HeartRateDetailModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.LayoutUtils;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ratechart)
public class RateChartActivity extends BaseActivity implements
        OnChartValueSelectedListener, View.OnClickListener {

    @ViewInject(R.id.ibBack)
    public ImageView backButton; // 退出界面
    @ViewInject(R.id.rg_day)
    public RadioGroup dayGroup;
    @ViewInject(R.id.tv_month)
    public TextView monthText; // 显示日期，点击选择日期
    @ViewInject(R.id.iv_last)
    public ImageView lastButton; // 上一个日期
    @ViewInject(R.id.iv_pre)
    public ImageView preButton; // 下一个日期
    @ViewInject(R.id.sb_rate_remind)
    public SwitchButton remindSwitch; // 开启/关闭心率提醒
    @ViewInject(R.id.tv_rate_top_time)
    public TextView topTimeText; // 超出上限时间
    @ViewInject(R.id.rl_rate_top)
    public RelativeLayout topLayout; // 超出上限
    @ViewInject(R.id.tv_rate_avg)
    public TextView avgText; // 平均心率
    @ViewInject(R.id.tv_rate_min)
    public TextView minText; // 最小心率
    @ViewInject(R.id.tv_rate_max)
    public TextView maxText; // 最大心率
    @ViewInject(R.id.rl_rate_detail)
    public RelativeLayout detailLayout; // 详细测量记录
    @ViewInject(R.id.iv_rate_detail)
    public ImageView detailImage; // 详细测量记录
    @ViewInject(R.id.rateTopIv)
    public ImageView topImage; // 超出上限

    /**
     * Looked up with findViewById in initChart rather than injected, so it stays null until
     * initChart has run; updateChart and onValueSelected depend on that order.
     */
    public BarChart barChart; // 图表
    public YAxis yAxis;
    public XAxis xAxis;
    /**
     * One SuffixValueFormatter instance shared by the left axis labels and the bar value labels.
     */
    public ValueFormatter valueFormatter;

    /**
     * Every parseDate call here uses the yyyy/MM/dd pattern, so whatever assigns this field has to
     * produce that form. In week and month views it is the anchor date handed to getLast7Days or
     * getLast30Days.
     */
    public String selectedDate; // 选中日期
    /**
     * Recomputed from selectedDate in updateChart and in the forward-arrow handler just before
     * each read, so a stale value is never used.
     */
    public boolean isToday; // 是否是今天
    public StepInputDialog inputDialog; // 心率上限输入框
    public BleDevice bleDevice;

    /**
     * A single list shared by all three loaders; each clears it, refills it and hands it to
     * updateChart, which reads it at once.
     */
    public ArrayList<HeartRateDetailModel> details;

    /**
     * 0 is day, 1 is week, 2 is month; only setRateMode changes it, and onResume, both arrows, the
     * date picker and onActivityResult all branch on it.
     */
    public int viewMode = 0; // 默认为日模式

    /**
     * Called from onCreate, so selectedDate already holds today's date when onResume runs the
     * first load; the radio listener only fires on later user changes.
     */
    public void initDayGroupListener() {
        // 初始化选中日期为当前日期
        String currentDate = DateFormatUtils.getCurrentDate();
        selectedDate = currentDate;
        DBHelper.getHeartRate(DateFormatUtils
                .parseDate(currentDate, "yyyy/MM/dd"));

        dayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the day and week buttons falls through to month mode.
                if (checkedId == R.id.rb_day) setRateMode(0);
                else if (checkedId == R.id.rb_week) setRateMode(1);
                else setRateMode(2);
            }
        });
    }

    /**
     * All six views share the one onClick method below, which switches on the view id.
     */
    public final void bindClickListeners() {
        backButton.setOnClickListener(this);
        monthText.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    /**
     * The dialog is built once and reused; the rl_rate_top click handler refills its text from the
     * stored limit before each show.
     */
    public final void initInputDialog() {

        inputDialog = new StepInputDialog(this);
        inputDialog.setListener(new InputCallback() {
            @Override
            public void cancel() {
                inputDialog.dismiss();
            }

            @Override
            public void commit() {
                // The text typed for the heart-rate upper limit; it is stored as given, without
                // trimming.
                String inputTime = inputDialog.getStepText();

                if (TextUtils.isEmpty(inputTime)
                        && inputTime.trim().equals("")) {
                    ToastUtil.showShortResource(R.string.setting_notnull);
                    inputDialog.dismiss();
                    return;
                }

                // setRateLimit can throw NumberFormatException for text it cannot take. The label
                // is updated only when the store succeeds, and the dialog closes in either case.
                try {
                    PreferenceUtil.setRateLimit(RateChartActivity.this,
                            inputTime);
                    topTimeText.setText(inputTime);
                } catch (
                        NumberFormatException e) {
                    ToastUtil.showShortResource(R.string.setting_setint);
                }

                inputDialog.dismiss();
            }
        });
    }

    /**
     * details must exist before onResume's first load clears and fills it, which is why it is
     * created here rather than lazily.
     */
    public void initViews() {
        // 获取上次绑定设备信息
        bleDevice = DeviceStorage.loadDevice(this);
        details = new ArrayList<HeartRateDetailModel>();

        // In right-to-left layouts the two row arrows are swapped to left-pointing images so they
        // still point toward the row's end.
        if (LayoutUtils.isRtlLayout()) {
            detailImage.setImageResource(R.mipmap.ic_arrow_left);
            topImage.setImageResource(R.mipmap.ic_arrow_left);
        }

        initChart();

        // Shows the stored limit on open, so the label matches what the dialog will pre-fill.
        topTimeText.setText(PreferenceUtil.getRateLimit(this));

        initInputDialog();

        // 是否开启超出上限提醒
        remindSwitch.setChecked(PreferenceUtil
                .getRateAlertState(RateChartActivity.this));
        // The saved state is applied with setChecked before this listener is attached, so
        // restoring it does not write the preference back; only user toggles reach
        // setRateAlertState.
        remindSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PreferenceUtil.setRateAlertState(RateChartActivity.this,
                        isChecked);
            }
        });
    }

    /**
     * Configures the chart once. The data set itself is created lazily in the first updateChart
     * call.
     */
    public final void initChart() {

        barChart = findViewById(R.id.bc_rate);
        Description mDescription = new Description();
        mDescription.setEnabled(false);
        barChart.setDescription(mDescription);
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawBarShadow(false); // 是否绘制柱状图阴影

        barChart.setDrawValueAboveBar(true); // 在柱状图上方绘制值

        barChart.getDescription().setEnabled(false);

        barChart.setMaxVisibleValueCount(30); // 在图表中绘制的最大条目数，如果更多，则禁用
        barChart.setPinchZoom(false); // 如果禁用，x轴和y轴可以独立缩放。 如果打开，x和y轴一起缩放
        barChart.setDrawGridBackground(false);// 如果启用，则图表绘图区域背景将使用薄矩形进行绘制
        barChart.animateY(2000); // 从x轴到y轴动画

        barChart.setDoubleTapToZoomEnabled(false); // 设置为true启用两次点击图表以将其缩放到最大级别，false禁用
        // Scaling is enabled as a whole but then turned off for each axis, so neither axis zooms;
        // updateChart instead fixes the visible window at seven bars.
        barChart.setScaleEnabled(true); // 设置为true以启用缩放和拖动，false禁用一切缩放
        barChart.setScaleXEnabled(false); // 如果设置为true，则允许拖动和缩放X轴，否则禁用
        barChart.setScaleYEnabled(false); // 如果设置为true，则允许拖动和缩放Y轴，否则禁用

        // ///////////////////////////x轴/////////////////////////////
        xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.text_des));

        xAxis.setDrawGridLines(false); // 是否绘制x轴上的网格线
        xAxis.setDrawAxisLine(true); // 是否绘制x轴线
        // A granularity of one keeps X labels on whole indices, which is where
        // IndexAxisValueFormatter in updateChart maps index i to label i.
        xAxis.setGranularity(1f); // 间隔单元
        // Six labels are requested without forcing, so the library may place fewer or shift them
        // to fit the granularity.
        xAxis.setLabelCount(6, false);

        // //////////////////////y轴////////////////////////////////////////////

        // 格式化Y轴显示内容
        valueFormatter = new SuffixValueFormatter("");
        barChart.getAxisRight().setEnabled(false); // 右侧Y轴是否显示

        yAxis = barChart.getAxisLeft();
        yAxis.setTextColor(getResources().getColor(R.color.text_des));

        yAxis.setDrawGridLines(true); // 是否绘制y轴上的网格线
        yAxis.setDrawAxisLine(false); // 是否绘制y轴上的轮廓

        yAxis.setLabelCount(5, false); // 设置y轴上应绘制的标签数量
        // Built with an empty suffix, so Y labels and bar values are plain whole numbers.
        yAxis.setValueFormatter(valueFormatter);
        yAxis.setSpaceTop(15F); // y轴上的提示内容绘制顶部空间
        // Pinning the minimum at zero makes bar heights proportional to the heart rate instead of
        // to an auto-chosen baseline.
        yAxis.setAxisMinimum(0f); // y轴最小值

        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * 更新图表数据及显示位置
     */
    public final void updateChart(List<HeartRateDetailModel> data, int mode) {
        // Turns a details list into one bar per entry at X index i, labelled by the entry's date
        // text, and then scrolls the seven-bar window. Label trimming follows the viewMode field,
        // while the scroll position follows the mode argument.
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        List<String> xlabels = new ArrayList<String>();

        // Outside day view, the first five characters are cut off each label. A yyyy/MM/dd day
        // string therefore shows as MM/dd, and day-view hour labels are kept whole.
        for (int i = 0; i < data.size(); i++) {
            String label = data.get(i).getDate();

            if (viewMode != 0) {
                label = label.trim().substring(5);
            }

            xlabels.add(label);
        }

        // Bar heights come from getAvgHR. Entries whose average was never set keep whatever
        // default HeartRateDetailModel gives them.
        for (int i = 0; i < data.size(); i++) {
            int value = data.get(i).getAvgHR();
            BarEntry entry = new BarEntry(i, value);
            yValues.add(entry);
        }

        // Rebuilt on every call because the label list changes between hours, weeks and months.
        ValueFormatter formatter = new IndexAxisValueFormatter(xlabels);
        xAxis.setValueFormatter(formatter);

        // When a data set already exists, only its values are replaced and both data and chart are
        // notified. The colours and widths set in the else branch therefore apply from the first
        // call onward.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet) barChart.getData()
                    .getDataSetByIndex(0);
            dataSet.setValues(yValues);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // First call only: creates and styles the single data set, sharing valueFormatter with
            // the Y axis for the text drawn above bars.
            BarDataSet dataSet = new BarDataSet(yValues, "");

            dataSet.setDrawIcons(false);
            int color = getResources().getColor(R.color.rate_strip);
            dataSet.setBarBorderColor(color);
            dataSet.setColor(color);
            dataSet.setHighlightEnabled(false);

            dataSet.setValueTextColor(getResources().getColor(R.color.text_color));
            dataSet.setValueFormatter(valueFormatter);

            ArrayList<IBarDataSet> list = new ArrayList<IBarDataSet>();
            list.add(dataSet);
            BarData data2 = new BarData(list);

            data2.setValueTextSize(10);
            // The width is a fraction of one X unit, so each bar fills a fifth of its slot.
            data2.setBarWidth(0.2f); // 柱子宽度
            barChart.setData(data2);
        }

        isToday = DateFormatUtils.isToday(selectedDate);// 是否是今天

        // 当前时间，为整数
        int currentHour = Integer.valueOf(DateFormatUtils.parseInt(DateFormatUtils.formatNow("HH")));
        // Both calls fix the window at exactly seven X units, so the later moveViewToX calls
        // choose which seven bars are shown.
        barChart.setVisibleXRangeMaximum(7);
        barChart.setVisibleXRange(7, 7);
        // Week and month loaders pass 3 and jump toward index 23. Day view passes 0 and takes the
        // final branch.
        if (mode == 3) {
            barChart.moveViewToX(23f);
        } else if (mode == 2) {
            barChart.moveViewToX(0);
        } else {
            // For today, the window follows the clock. At hour 2 it starts at 0; at hour 10 it
            // starts at index 6 and shows indexes 6 to 12, with the current hour in view; from
            // hour 17 on it stays at 17. For other days it starts at 17.
            if (isToday) {
                if (currentHour < 4)
                    barChart.moveViewToX(0);
                else if (currentHour < 17)
                    barChart.moveViewToX(currentHour - 4);
                else
                    barChart.moveViewToX(17f);
            } else
                barChart.moveViewToX(17f);
        }

        // Redraws with the new window and replays the two-second rise animation on every data
        // load, not only the first.
        barChart.invalidate();
        barChart.animateY(2000); // 从x轴到y轴动画
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The library can report a null entry; returning early avoids the cast and the bounds
        // lookup below.
        if (e == null)
            return;

        RectF bounds = this.barRect;
        MPPointF position;
        // Fills barRect in place with the selected bar's bounds, then asks for the entry's pixel
        // position on the left axis. The pooled MPPointF is handed back with recycleInstance.
        barChart.getBarBounds((BarEntry) e, bounds);
        position = barChart.getPosition(e,
                YAxis.AxisDependency.LEFT);

        MPPointF.recycleInstance(position);
    }

    /**
     * A single rectangle reused by onValueSelected for every selection.
     */
    public final RectF barRect = new RectF();

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Formats chart numbers as whole numbers followed by a fixed suffix; this activity builds it
     * with an empty suffix.
     */
    public class SuffixValueFormatter extends ValueFormatter {
        /**
         * The pattern 0 drops the fraction with DecimalFormat's default half-even rounding, so
         * 72.6 becomes 73 and 72.5 becomes 72.
         */
        public final DecimalFormat decimalFormat = new DecimalFormat("0");
        public String suffix;

        public SuffixValueFormatter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public String getFormattedValue(float value) {
            return decimalFormat.format(value) + suffix;
        }

        /**
         * On the Y axis the suffix is added only to positive values, so the zero baseline label
         * shows a bare 0. X-axis labels never get the suffix.
         */
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            if (axis instanceof XAxis) {
                return decimalFormat.format(value);
            } else {
                if (value > 0) {
                    return decimalFormat.format(value) + suffix;
                }

                return decimalFormat.format(value);
            }
        }

    }

    /**
     * Reloads the current view each time the activity returns to the foreground, for example after
     * RateMonitorActivity closes. The figures therefore reflect rows written meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewMode == 0) loadDayData(selectedDate);
        else if (viewMode == 1) loadWeekData(selectedDate);
        else loadMonthData(selectedDate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.tv_month: // 选择日期
                showDatePicker();
                break;
            // Steps the anchor back 1, 7 or 30 days for day, week or month view, then reloads the
            // same view.
            case R.id.iv_last: { // 上一个日期
                Date d = DateFormatUtils.parseDate(selectedDate, "yyyy/MM/dd");
                if (viewMode == 0) {
                    selectedDate = DateFormatUtils.shiftDays(-1, d);
                    loadDayData(selectedDate);
                } else if (viewMode == 1) {
                    selectedDate = DateFormatUtils.shiftDays(-7, d);
                    loadWeekData(selectedDate);
                } else {
                    selectedDate = DateFormatUtils.shiftDays(-30, d);
                    loadMonthData(selectedDate);
                }
                break;
            }
            // Forward steps are blocked only when the anchor is today. From an earlier date, a 7-
            // or 30-day step is taken in full, whatever date it lands on.
            case R.id.iv_pre: { // 下一个日期
                isToday = DateFormatUtils.isToday(selectedDate);
                Date d = DateFormatUtils.parseDate(selectedDate, "yyyy/MM/dd");
                if (!isToday) {
                    if (viewMode == 0) {
                        selectedDate = DateFormatUtils.shiftDays(+1, d);
                        loadDayData(selectedDate);
                    } else if (viewMode == 1) {
                        selectedDate = DateFormatUtils.shiftDays(+7, d);
                        loadWeekData(selectedDate);
                    } else {
                        selectedDate = DateFormatUtils.shiftDays(+30, d);
                        loadMonthData(selectedDate);
                    }
                }
                break;
            }
            // Refills the dialog with the currently stored limit before showing it, so the user
            // edits the saved value.
            case R.id.rl_rate_top: { // 超出上限时间
                if (inputDialog != null) {
                    inputDialog.setStepText(PreferenceUtil.getRateLimit(this));
                    inputDialog.show();
                }
                break;
            }
            case R.id.rl_rate_remind: // 加载当天平均心率
                loadDailyAverage(selectedDate);
                break;
            // Opens the detailed measurement record screen; the chart state here is kept and
            // reloaded by onResume on return.
            case R.id.rl_rate_detail: { // 详细测量记录
                startActivity(new Intent(RateChartActivity.this,
                        RateMonitorActivity.class));
                break;
            }
        }
    }

    /**
     * The picker always opens on today's date, not on selectedDate.
     */
    public final void showDatePicker() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. Month and day go through
                        // formatPadded with width 2 to fit the yyyy-MM-dd parse pattern below.
                        String selectTime = year
                                + "-"
                                + ByteUtils
                                .formatPadded(monthOfYear + 1, 2)
                                + "-"
                                + ByteUtils.formatPadded(dayOfMonth, 2);
                        // Converts the picked date into the yyyy/MM/dd form that selectedDate must
                        // keep, then reloads whichever view is active.
                        selectedDate = DateUtil.formatDate(DateUtil.parseDate(
                                selectTime, "yyyy-MM-dd"), "yyyy/MM/dd");
                        LogUtil.d("旋转日期：" + selectedDate);

                        if (viewMode == 0) {
                            loadDayData(selectedDate);
                        } else if (viewMode == 1) {
                            loadWeekData(selectedDate);
                        } else {
                            loadMonthData(selectedDate);
                        }
                    }
                }, year, month, day);

        dialog.show();
    }

    /**
     * 加载平均心率
     */
    public final void loadDailyAverage(String date) {

        // Reads every row for one day and shows that day's max, min and integer average of
        // positive readings in the three summary texts. It shows -- when the day has no positive
        // reading, and only logs a DbException.
        try {
            DbManager db = x.getDb(DBHelper.getDBConfig());
            java.util.Date d = DateFormatUtils.parseDate(date, "yyyy/MM/dd");
            String day = DateUtil.formatDate(d, "yyyy-MM-dd");

            // The LIKE query matches rows whose time value begins with this prefix followed by the
            // yyyy-MM-dd day.
            String time = "HEART_RATE_" + day;

            List<HeartRate> heartRates = db
                    .selector(HeartRate.class)//
                    .where("time", "like", time + "%").orderBy("time")//
                    .findAll();
            int avgRate = 0;
            if (heartRates != null && heartRates.size() > 0) {
                // Zero serves as "not yet set" for min and max. Readings of zero or below are
                // skipped, so they never reach min, max or the average.
                int max = 0, min = 0, sum = 0, tempCount = 0;
                for (int k = 0; k < heartRates.size(); k++) {
                    HeartRate heartRate = heartRates.get(k);
                    if (heartRate.getHr() > 0) {
                        sum = sum + heartRate.getHr();
                        tempCount = tempCount + 1;

                        // 计算最小值
                        if (min == 0 || heartRate.getHr() < min) {
                            min = heartRate.getHr();
                        }

                        // 计算最大值
                        if (max == 0 || heartRate.getHr() > max) {
                            max = heartRate.getHr();
                        }
                    }
                }

                // Integer division drops the fraction: readings 70 and 75 give 145 / 2 = 72.
                if (sum > 0 && tempCount > 0) {
                    avgRate = sum / tempCount;
                }

                if (avgRate > 0) {
                    LogUtil.e("周平均心率:" + avgRate);
                    maxText.setText(String.valueOf(max));
                    minText.setText(String.valueOf(min));
                    avgText.setText(String.valueOf(avgRate));
                } else {
                    maxText.setText("--");
                    minText.setText("--");
                    avgText.setText("--");
                }

            } else {
                maxText.setText("--");
                minText.setText("--");
                avgText.setText("--");
            }

        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }


    /**
     * 加载每天数据
     *
     * @param date 当前日期
     */
    public final void loadDayData(String date) {
        // Builds one detail entry per hour slot for the selected day. It shows that day's max, min
        // and mean over all positive readings, then charts the hourly averages.
        monthText.setText(date);
        details.clear();
        // Slot i takes its query time from dayTimes and its chart label from hourTimes, so
        // hourTimes needs at least as many entries as dayTimes.
        List<String> dayTimes = DateUtil.getPaddedHours();
        List<String> hourTimes = DateUtil.getHourRanges();

        Date d = DateFormatUtils.parseDate(date, "yyyy/MM/dd"); // yyyy/MM/dd转Date格式

        try {
            DbManager db2 = x.getDb(DBHelper.getDBConfig());

            // max and min span the whole day. avgTotal only tells whether any hour had data, and
            // totalSum and totalCount collect raw readings for the day's mean.
            int max = 0, min = 0, avgTotal = 0, totalSum = 0, totalCount = 0;

            for (int i = 0; i < dayTimes.size(); i++) {
                String day = DateUtil.formatDate(d, "yyyy-MM-dd");
                String time = day + " " + dayTimes.get(i);

                // Matches rows whose time begins with the day, a space and the slot text, so each
                // query returns just that slot's readings.
                List<HeartRate> heartRates = db2.selector(HeartRate.class)//
                        .where("time", "like", time + "%").orderBy("time")//
                        .findAll();

                int sum = 0; // 这一小时心率总数
                int count = 0; // 这一小时有效心率数
                int avgRate = 0;

                if (heartRates != null && heartRates.size() > 0) {
                    for (int k = 0; k < heartRates.size(); k++) {
                        HeartRate heartRate = heartRates.get(k);

                        if (heartRate.getHr() > 0) {
                            sum = sum + heartRate.getHr();
                            count = count + 1;

                            // 计算最小值
                            if (min == 0 || heartRate.getHr() < min) {
                                min = heartRate.getHr();
                            }

                            // 计算最大值
                            if (max == 0 || heartRate.getHr() > max) {
                                max = heartRate.getHr();
                            }
                        }
                    }
                } else {
                    maxText.setText("--");
                    minText.setText("--");
                    avgText.setText("--");
                }

                // 平均心率
                if (sum > 0 && count > 0) {
                    // The day mean is built from raw sums, not hourly averages. With one hour at
                    // three readings summing to 180 and another with a single 90, it shows 270 / 4
                    // = 67 rather than (60 + 90) / 2 = 75.
                    avgRate = sum / count;
                    totalSum = totalSum + sum;
                    totalCount = totalCount + count;

                    LogUtil.d("平均心率：" + avgRate + "心率个数：" + count
                            + "心率总数" + sum);
                }

                // Every slot gets an entry so bar indexes line up with hours; avgHR is set only
                // when the slot had a positive average.
                HeartRateDetailModel detail = new HeartRateDetailModel();
                detail.setDate(hourTimes.get(i));
                if (avgRate > 0) {
                    detail.setAvgHR(avgRate);
                    avgTotal = avgTotal + avgRate;
                }

                details.add(detail);

            }

            // Mode 0 selects the clock-based scroll in updateChart.
            updateChart(details, 0); // 更新图表

            // These final writes replace the -- placeholders written inside the loop for empty
            // hours, so the outcome depends only on whether any hour had data.
            if (avgTotal > 0) {
                maxText.setText(String.valueOf(max));
                minText.setText(String.valueOf(min));
                avgText.setText(String.valueOf(totalSum / totalCount));
            } else {
                maxText.setText("--");
                minText.setText("--");
                avgText.setText("--");
            }

        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 加载某一周数据
     *
     * @param date 当前日期
     */
    public final void loadWeekData(String date) {
        // Charts one bar per day of the seven-day list built from the anchor date. The summary
        // average here is the mean of the daily averages, unlike day view's mean of raw readings.
        details.clear();
        List<String> selectDays = DateUtil.getLast7Days(date);
        // Both ends drop their first five characters, so the header reads MM/dd~MM/dd for
        // yyyy/MM/dd day strings.
        String end = selectDays.get(selectDays.size() - 1).substring(5);
        String start = selectDays.get(0).substring(5);

        monthText.setText(start + "~" + end);

        try {
            DbManager db3 = x.getDb(DBHelper.getDBConfig());

            // sum and count collect one daily average per day that had data, not raw readings.
            int max = 0, min = 0, sum = 0, count = 0;

            for (int i = 0; i < selectDays.size(); i++) {

                LogUtil.e("选中日期:" + selectDays.get(i));

                HeartRateDetailModel detail = new HeartRateDetailModel();

                Date d = DateFormatUtils.parseDate(selectDays.get(i),
                        "yyyy/MM/dd");
                String day = DateUtil.formatDate(d, "yyyy-MM-dd");

                List<HeartRate> heartRates = db3.selector(HeartRate.class)//
                        .where("time", "like", day + "%").orderBy("time")//
                        .findAll();

                detail.setDate(selectDays.get(i));// 当前日期

                if (heartRates != null && heartRates.size() > 0) {

                    int tempSum = 0, tempCount = 0;
                    for (int k = 0; k < heartRates.size(); k++) {
                        HeartRate heartRate = heartRates.get(k);

                        // 计算最小值
                        if (heartRate.getHr() > 0 && (min == 0 || heartRate.getHr() < min)) {
                            // Only positive readings can lower min, since zero marks min as unset.
                            min = heartRate.getHr();
                        }

                        // 计算最大值
                        if (max == 0 || heartRate.getHr() > max) {
                            max = heartRate.getHr();
                        }

                        if (heartRate.getHr() > 0) { // 有效心率
                            tempSum = tempSum + heartRate.getHr();
                            tempCount = tempCount + 1;
                        }
                    }

                    // The daily average uses integer division over positive readings; a day with
                    // none gets 0 and adds nothing to sum or count.
                    int avgRate = tempCount > 0 ? tempSum / tempCount : 0; // 平均心率

                    if (avgRate > 0) {
                        sum = sum + avgRate;
                        count = count + 1;

                        detail.setDate(selectDays.get(i));// 当前日期
                        detail.setAvgHR(avgRate);// 平均心率
                        LogUtil.e("周平均心率:" + detail.getAvgHR());
                    }

                }
                details.add(detail);

            }

            // Mode 3 moves the seven-bar window toward index 23, which updateChart clamps to the
            // available data.
            updateChart(details, 3); // 显示选中时间的心率
            if (sum > 0) {
                maxText.setText(String.valueOf(max));
                minText.setText(String.valueOf(min));
                // Mean of daily means: days averaging 60 and 81 show (60 + 81) / 2 = 70, whatever
                // the number of readings on each day.
                avgText.setText(String.valueOf(sum / count));
            } else {
                maxText.setText("--");
                minText.setText("--");
                avgText.setText("--");
            }

        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 加载某个月数据
     *
     * @param date 当前日期
     */
    public final void loadMonthData(String date) {
        // Same steps as loadWeekData over the day list from getLast30Days, giving one bar per day,
        // a start~end header and a summary mean of daily averages.
        details.clear();
        List<String> selectDays = DateUtil.getLast30Days(date);
        String end = selectDays.get(selectDays.size() - 1).substring(5);
        String start = selectDays.get(0).substring(5);

        monthText.setText(start + "~" + end);

        try {
            DbManager db3 = x.getDb(DBHelper.getDBConfig());

            int max = 0, min = 0, sum = 0, count = 0;

            for (int i = 0; i < selectDays.size(); i++) {

                LogUtil.e("选中日期:" + selectDays.get(i));

                HeartRateDetailModel detail = new HeartRateDetailModel();

                Date d = DateFormatUtils.parseDate(selectDays.get(i),
                        "yyyy/MM/dd");
                String day = DateUtil.formatDate(d, "yyyy-MM-dd");

                List<HeartRate> heartRates = db3.selector(HeartRate.class)//
                        .where("time", "like", day + "%").orderBy("time")//
                        .findAll();

                detail.setDate(selectDays.get(i));// 当前日期

                if (heartRates != null && heartRates.size() > 0) {
                    int tempSum = 0, tempCount = 0;
                    for (int k = 0; k < heartRates.size(); k++) {
                        HeartRate heartRate = heartRates.get(k);

                        // 计算最小值
                        if (heartRate.getHr() > 0 && (min == 0 || heartRate.getHr() < min)) {
                            min = heartRate.getHr();
                        }

                        // 计算最大值
                        if (max == 0 || heartRate.getHr() > max) {
                            max = heartRate.getHr();
                        }

                        if (heartRate.getHr() > 0) { // 有效心率
                            tempSum = tempSum + heartRate.getHr();
                            tempCount = tempCount + 1;
                        }

                    }

                    // As in week view, a day without a positive reading gets 0 here and is left
                    // out of the monthly mean.
                    int avgRate = tempCount > 0 ? tempSum / tempCount : 0; // 平均心率

                    if (avgRate > 0) {
                        sum = sum + avgRate;
                        count = count + 1;

                        detail.setDate(selectDays.get(i));// 当前日期
                        detail.setAvgHR(avgRate);// 平均心率
                    }

                }
                details.add(detail);

            }

            updateChart(details, 3); // 显示选中时间的心率
            if (sum > 0) {
                maxText.setText(String.valueOf(max));
                minText.setText(String.valueOf(min));
                avgText.setText(String.valueOf(sum / count));
            } else {
                maxText.setText("--");
                minText.setText("--");
                avgText.setText("--");
            }

        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 切换日/周/月模式并加载数据
     */
    private void setRateMode(int mode) {
        // Day mode keeps the current anchor. Week and month modes reset it to today before
        // loading, so switching view discards any earlier navigation.
        switch (mode) {
            case 0:
                viewMode = 0;
                loadDayData(selectedDate);
                break;
            case 1:
                viewMode = 1;
                selectedDate = DateFormatUtils.getCurrentDate();
                loadWeekData(selectedDate);
                break;
            case 2:
                viewMode = 2;
                selectedDate = DateFormatUtils.getCurrentDate();
                loadMonthData(selectedDate);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful result for request code 2. The select_date extra becomes the
        // new anchor and reloads the active view.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                selectedDate = data.getStringExtra("select_date");
                // A missing extra leaves the chart as it was rather than loading with no date.
                if (selectedDate != null) {
                    if (viewMode == 0) {
                        loadDayData(selectedDate);
                    } else if (viewMode == 1) {
                        loadWeekData(selectedDate);
                    } else {
                        loadMonthData(selectedDate);
                    }
                }
            }
        }
    }

    /**
     * Order matters here: views and listeners are set up, initViews creates details and the chart,
     * and initDayGroupListener sets selectedDate. All of this happens before onResume runs the
     * first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWhiteStatusBar();
        setTitleBarText(getString(R.string.tab_data_heart_rate));

        bindClickListeners();
        initViews();
        initDayGroupListener();
    }

}
