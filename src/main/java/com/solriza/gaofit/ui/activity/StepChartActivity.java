/*
 * Shows step history as a bar chart with totals for a week or month window ending at currentDate.
 * onCreate wires the click listeners, then initChart creates the details list and styles the
 * chart, then initData reads the unit setting and the saved device and draws the week ending
 * today. This order matters because every refresh clears and refills details. Each refresh pairs a
 * loader, which fills details from the live device for today and from cached JSON rows for other
 * days, with updateChart, which sums steps, distance, calories and targets and redraws. The
 * arrows, radio group and date picker only move currentDate and switch isWeekMode before calling a
 * refresh.
 */
package com.solriza.gaofit.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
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
import com.google.gson.Gson;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.CacheEntity;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.model.SportDetailModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import app.ble.ByteUtils;
import app.device.DeviceStorage;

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

@ContentView(R.layout.activity_stepchart)
public class StepChartActivity extends BaseActivity implements
        OnChartValueSelectedListener, View.OnClickListener {

    /**
     * Reused as the output rectangle for getBarBounds on every selection, instead of allocating a
     * new one each time.
     */
    public final RectF onValueSelectedRectF = new RectF();
    @ViewInject(R.id.ibBack)
    public ImageView ibBack;
    @ViewInject(R.id.tv_month)
    public TextView tv_month;
    @ViewInject(R.id.iv_last)
    public ImageView iv_last;
    @ViewInject(R.id.iv_pre)
    public ImageView iv_pre;
    @ViewInject(R.id.bc_step)
    public BarChart barChart;
    @ViewInject(R.id.rg_month)
    public RadioGroup rg_month;
    @ViewInject(R.id.sb_progress)
    public SeekBar sb_progress;
    @ViewInject(R.id.tv_step_month)
    public TextView tv_step_month;
    @ViewInject(R.id.tv_step_target)
    public TextView tv_step_target;
    @ViewInject(R.id.tv_most_step)
    public TextView tv_most_step;
    @ViewInject(R.id.tv_reach_step)
    public TextView tv_reach_step;
    @ViewInject(R.id.tv_step)
    public TextView tv_step;
    @ViewInject(R.id.tv_distance)
    public TextView tv_distance;
    @ViewInject(R.id.tv_kcal)
    public TextView tv_kcal;
    @ViewInject(R.id.tvTotalDistanceUnit)
    public TextView tvTotalDistanceUnit;
    /**
     * Loaded once in initData and may be null when no device is saved. When present, it supplies
     * today's steps, distance, calories and target.
     */
    public BleDevice bleDevice;
    public XAxis xAxis;
    /**
     * Created in initChart. Both loaders clear it and refill it in date order, one model per day,
     * and updateChart reads it, so each index is one day and one bar.
     */
    public ArrayList<SportDetailModel> details;
    public YAxis leftAxis;
    //月模式 or 周模式
    public boolean isWeekMode = true;
    //当前日期
    public String currentDate;

    /**
     * A single formatter, built in initChart with an empty unit, shared by the left axis and the
     * bar value labels.
     */
    public ValueFormatter valueFormatter;

    /**
     * 显示日期选择器
     */
    public final void showDatePicker() {
        //显示日期选择器
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date());
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH); //月份是从0开始的
        int day = cd.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(StepChartActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The listener gets the year, a zero-based month and the day. The month is shifted
                // by one, and month and day are padded to two digits to build a yyyy-MM-dd string.
                // That string is then reparsed and reformatted into the yyyy/MM/dd form that the
                // loaders and arrow handlers expect.
                String date = i + "-" + ByteUtils.formatPadded(i1 + 1,2) + "-" + ByteUtils.formatPadded(i2,2);
                Date date1 = DateUtil.parseDate(date, "yyyy-MM-dd");
                currentDate = DateUtil.formatDate(date1, "yyyy/MM/dd");
                // The picked date becomes currentDate, and the refresh for whichever mode is
                // active redraws from it.
                if (isWeekMode) {
                    //周模式
                    refreshWeek(currentDate);
                } else {
                    //月模式
                    refreshMonth(currentDate);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * 加载对应一个月的数据
     */
    public final void loadMonthData(String date) {
        details.clear(); //清空已有数据
        //yyyy/MM/dd 格式
        List<String> days = DateUtil.getLast30Days(date);
        // The range label is built from the first and last entries with their first five
        // characters cut off, so a yyyy/MM/dd string shows as MM/dd, for example first~last.
        String stand = days.get(days.size() - 1);
        stand = stand.substring(5);
        String stand1 = days.get(0);
        stand1 = stand1.substring(5);
        tv_month.setText(stand1 + "~" + stand);
        try {
            DbManager db = x.getDb(DBHelper.getDBConfig());
            for (int i = 0; i < days.size(); i++) {
                String date1 = days.get(i);
                Date dt = DateFormatUtils.parseDate(date1, "yyyy/MM/dd");
                String cacheKey = "SPORT_" + DateUtil.formatDate(dt, "yyyyMMdd");
                SportDetailModel model = null;
                // Today's live values are prepared first, but the cache lookup below runs for
                // every day, so a cached row for today replaces them. The month view never writes
                // to the cache.
                if (bleDevice != null && DateUtil.isSameDay(dt)) {
                    SportDetailModel spm = new SportDetailModel();
                    spm.setDistance(bleDevice.getDistance());
                    spm.setCalorie(bleDevice.getCalorie());
                    LogUtil.e("月运动步数：" + bleDevice.getStep());
                    spm.setStep(bleDevice.getStep());
                    spm.setTarget(bleDevice.getSportTarget());
                    spm.setDate(days.get(i));
                    model = spm;
                }


                // Cache rows are keyed by SPORT_ plus the yyyyMMdd date, the same key that
                // loadWeekData writes today's values under.
                CacheEntity entity = db.selector(CacheEntity.class).where("key", "=", cacheKey).findFirst();
                if (entity != null) {
                    //说明可能之前已经添加过
                    String json = entity.getContent();
                    Gson gson = new Gson();
                    model = gson.fromJson(json, SportDetailModel.class);
                }

                // A day with neither device data nor a cache row gets an all-zero model that still
                // carries its date, so the chart keeps one bar per day.
                if (model == null) {
                    model = new SportDetailModel();
                    model.setDistance(0F);
                    model.setCalorie(0);
                    model.setStep(0);
                    model.setTarget(0);
                    model.setDate(days.get(i));
                }
                details.add(model);
            }
        } catch (DbException e) {
            // A database failure ends the loop early, so details holds only the days added before
            // the error.
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 加载对应一周的数据
     */
    public final void loadWeekData(String date) {
        details.clear(); //清理已有的数据
        List<String> days = DateUtil.getLast7Days(date);
        String stand = days.get(days.size() - 1);
        stand = stand.substring(5);
        String stand1 = days.get(0);
        stand1 = stand1.substring(5);
        tv_month.setText(stand1 + "~" + stand);
        try {
            DbManager db = x.getDb(DBHelper.getDBConfig());
            for (int i = 0; i < days.size(); i++) {
                SportDetailModel model = null;
                String date1 = days.get(i);
                Date dt = DateFormatUtils.parseDate(date1, "yyyy/MM/dd");
                String cacheKey = "SPORT_" + DateUtil.formatDate(dt, "yyyyMMdd");
                // In week mode, today comes only from the device and is never read from the cache.
                // Without a saved device, today falls through to the zero model.
                if (DateUtil.isSameDay(dt)) {
                    //说明是当前天数
                    if (bleDevice != null) {
                        SportDetailModel spm = new SportDetailModel();
                        spm.setDistance(bleDevice.getDistance());
                        spm.setCalorie(bleDevice.getCalorie());
                        spm.setStep(bleDevice.getStep());
                        spm.setTarget(bleDevice.getSportTarget());
                        spm.setDate(days.get(i));
                        model = spm;
                        //更新缓存
                        Gson gson = new Gson();
                        String json = gson.toJson(spm);
                        // Writes today's live values back under the day's key, so month views and
                        // earlier week views later read them from the cache.
                        CacheHelper.add(cacheKey, json);
                    } else {
                        model = null;
                    }
                } else {
                    CacheEntity entity = db.selector(CacheEntity.class).where("key", "=", cacheKey).findFirst();
                    if (entity != null) {
                        //说明可能之前已经添加过
                        String json = entity.getContent();
                        Gson gson = new Gson();
                        model = gson.fromJson(json, SportDetailModel.class);
                    } else {
                        model = null;
                    }
                }
                if (model == null) {
                    model = new SportDetailModel();
                    model.setDistance(0F);
                    model.setCalorie(0);
                    model.setStep(0);
                    model.setTarget(0);
                    model.setDate(days.get(i));
                }
                details.add(model);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 初始化图表
     */
    public final void initChart() {
        // details is created here, so initChart must run before initData triggers the first
        // refresh.
        details = new ArrayList<>();
        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        Description description1 = barChart.getDescription();
        description1.setEnabled(false);
        barChart.setMaxVisibleValueCount(30);
        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.animateY(2000);
        barChart.setDoubleTapToZoomEnabled(false);
        // Scaling is enabled, but both axis scales are off, so the chart can be dragged but pinch
        // and double tap never zoom.
        barChart.setScaleEnabled(true);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.text_des));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(6, false);
        valueFormatter = new StepValueFormatter("");

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.text_des));
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(5, false);
        leftAxis.setValueFormatter(valueFormatter);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
    }

    public void initData() {
        // A true result selects the metric label and false the imperial one. updateChart checks
        // the same setting to decide whether to convert distance.
        if(PreferenceUtil.getUnit(this)){
            //公制
            tvTotalDistanceUnit.setText("(" + getString(R.string.step_unit_km) + ")");
        }else{
            //英制
            tvTotalDistanceUnit.setText("(" + getString(R.string.unit_mi) + ")");
        }
        bleDevice = DeviceStorage.loadDevice(this);

        if (bleDevice != null) {
            LogUtil.e("设备步数:" + bleDevice.getStep());
        }

        //先找到今天，然后加载一周
        DateFormatUtils.getToday();
        //yyyy/MM/dd 格式
        currentDate = DateFormatUtils.getToday();
        // Switching tabs resets the window to end today, dropping any date reached with the arrows
        // or the date picker.
        rg_month.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                currentDate = DateFormatUtils.getToday(); //每次点击都要重置为今天
                if (id == R.id.rb_week) {
                    isWeekMode = true;
                    refreshWeek(currentDate);
                } else {
                    isWeekMode = false;
                    refreshMonth(currentDate);
                }
            }
        });
        // The first draw is the week ending today, which matches the initial value of isWeekMode.
        refreshWeek(currentDate);
    }

    public final void bindClickListeners() {
        //绑定点击事件
        ibBack.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        iv_last.setOnClickListener(this);
        iv_pre.setOnClickListener(this);
    }

    /**
     * 更新上面的信息
     */
    public final void updateChart(List<SportDetailModel> details) {
        //关联图表

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        int total = 0;
        int maxStep = 0;
        int reach = 0;
        float totalDist = 0, totalK = 0;
        int target = 0;
        // Every day adds its steps, distance and calories to the totals. The index i is also the
        // bar's x value, so the labels in xVals line up with the bars by position.
        for (int i = 0; i < details.size(); i++) {
            //x轴显示
            String mDate = details.get(i).getDate();
            mDate = mDate.substring(5);
            int step = Integer.valueOf(details.get(i).getStep());
            int target_2 = Integer.valueOf(details.get(i).getTarget());
            float distance = Float.valueOf(details.get(i).getDistance());
            float kcal = Float.valueOf(details.get(i).getCalorie());
            xVals.add(mDate);
            yVals1.add(new BarEntry(i, step));
            //统计总步数
            totalK += kcal;
            totalDist += distance;
            total += step;
            //统计目标
            if (step > 0) {
                LogUtil.d("目标步数：" + target_2);
                //无目标或目标错误修正为1000
                if (target_2 < 1000 || target_2 > 100000) {
                    target_2 = 1000;
                }
                target += target_2;
            }
            //统计达成率
            if (target_2 != 0 && step >= target_2) {
                reach++;
            }
            //统计最佳
            if (maxStep <= step) {
                maxStep = step;
            }
        }

        //设置统计信息
        tv_step_target.setText(target + "");
        final int finalProgress = total;
        // Percent of the summed target reached, computed in float and then truncated. For example,
        // 35000 steps against a 70000 target gives 50.
        int percent = (int) ((finalProgress * 100f) / target);
        sb_progress.setProgress(percent);
        tv_step_month.setText(total + "");
        tv_most_step.setText(maxStep + "");
        tv_reach_step.setText(reach + "");
        tv_step.setText(total + "");

        // Distance is summed as stored and converted to miles only for display. Both paths round
        // to one decimal.
        if(PreferenceUtil.getUnit(this)){
            //公制
            tv_distance.setText(ByteUtil.roundFloat(totalDist,1) + "");
        }else{
            float miDist = ByteUtil.kmToMile(totalDist);
            tv_distance.setText(String.valueOf(ByteUtil.roundFloat(miDist,1)));
        }

        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        tv_kcal.setText(String.format("%.1f",totalK));

        // Labels are looked up by bar index, which is why the loop adds exactly one label per
        // entry.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));

        // After the first draw, the existing data set is reused and only its values are replaced.
        // The colors and formatter set in the else branch stay in place.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            set1.setValues(yVals1);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "");

            set1.setDrawIcons(false);
            final int colorFromResId = getResources().getColor(R.color.step_chat);
            set1.setBarBorderColor(colorFromResId);
            set1.setColor(colorFromResId);
            set1.setHighlightEnabled(false);
            final int colorFromResId2 = getResources().getColor(R.color.text_color);
            set1.setValueTextColor(colorFromResId2);
            set1.setValueFormatter(valueFormatter);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.2f);

            barChart.setData(data);
        }

        // The visible window is fixed at seven bars. With more than seven entries the view starts
        // at index 23, which for a 30-entry list shows indexes 23 to 29; otherwise it starts at
        // the first bar.
        barChart.setVisibleXRangeMaximum(7);
        barChart.setVisibleXRange(7, 7);
        if (details.size() > 7) {
            barChart.moveViewToX(23);
        } else {
            barChart.moveViewToX(0);
        }
        barChart.invalidate();
        barChart.animateY(2000);
    }

    /**
     * 刷新月数据
     */
    public final void refreshMonth(String date) {
        // Both refresh methods load before drawing, because updateChart reads the details list
        // that the loader has just filled.
        loadMonthData(date);
        updateChart(details);
    }

    /**
     * 刷新周数据
     */
    public final void refreshWeek(String date) {
        loadWeekData(date);
        updateChart(details);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.iv_last:
                // The back arrow moves currentDate back by one window length, 7 or 30 days, with
                // no lower limit.
                Date dt = DateFormatUtils.parseDate(currentDate, "yyyy/MM/dd");
                if (isWeekMode) {
                    String date = DateFormatUtils.addDays(-7, dt);
                    currentDate = date;
                    refreshWeek(currentDate);
                } else {
                    String date = DateFormatUtils.addDays(-30, dt);
                    currentDate = date;
                    refreshMonth(currentDate);
                }
                break;
            case R.id.iv_pre:
                //如果是今天就不继续往下走了，禁止用户乱操作
                boolean today = DateFormatUtils.isToday(currentDate);
                if (!today) {
                    Date dt1 = DateFormatUtils.parseDate(currentDate, "yyyy/MM/dd");
                    if (isWeekMode) {
                        String date = DateFormatUtils.addDays(7, dt1);
                        currentDate = notAfterToday(date);
                        refreshWeek(currentDate);
                    } else {
                        String date = DateFormatUtils.addDays(30, dt1);
                        currentDate = notAfterToday(date);
                        refreshMonth(currentDate);
                    }
                }
                break;
            case R.id.tv_month:
                showDatePicker();
                break;
        }
    }

    /**
     * Returns the given date, or today's date when the given date falls after today. Both are
     * parsed as yyyy/MM/dd, and a date equal to today is returned unchanged.
     */
    private String notAfterToday(String date) {
        String todayDate = DateFormatUtils.getToday();
        Date d = DateFormatUtils.parseDate(date, "yyyy/MM/dd");
        Date t = DateFormatUtils.parseDate(todayDate, "yyyy/MM/dd");
        return d.after(t) ? todayDate : date;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;

        // Computes the bar bounds and screen position of the selected entry. The pooled MPPointF
        // is handed back with recycleInstance right after.
        BarEntry entry = (BarEntry) e;
        RectF bounds = onValueSelectedRectF;
        barChart.getBarBounds((BarEntry) entry, bounds);
        MPPointF position = barChart.getPosition(entry, YAxis.AxisDependency.LEFT);

        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setWhiteStatusBar();
        setTitleBarText(getString(R.string.title_sport));
        bindClickListeners();
        initChart();
        initData();
    }

    /**
     * Formats values with no decimal places and appends mUnit. Y-axis labels of zero or below and
     * all x-axis labels leave the unit off.
     */
    public class StepValueFormatter extends ValueFormatter {
        public final DecimalFormat mFormat;
        public String mUnit;

        public StepValueFormatter(String unit) {
            // The pattern "0" rounds to a whole number, so 1234.6 prints as 1235.
            this.mFormat = new DecimalFormat("0");
            this.mUnit = unit;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            if (axis instanceof XAxis) {
                return this.mFormat.format(value);
            } else if (value > 0.0f) {
                return this.mFormat.format(value) + this.mUnit;
            }
            return this.mFormat.format(value);
        }

        @Override
        public String getFormattedValue(float value) {
            return this.mFormat.format(value) + this.mUnit;
        }
    }


}
