/*
 * Shows a sleep report for a day, week, month or year, chosen by dateMode, with a pie chart, a
 * sleep chart, grades and tips. refresh() resets per-range state, sets the date label and the next
 * button for the current mode, and asks the presenter for data. The presenter answers through
 * showSleepData, which either clears the screen or fills grades and references and then calls
 * showResult, which builds sleepDataList per label and ends in showDetail. The radio group, the
 * previous and next buttons, the date picker and a sync broadcast all change selectedDate or
 * dateMode and then call refresh().
 */
package com.solriza.gaofit.ui.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ble.ByteUtils;

import app.view.SleepView;

import com.blankj.utilcode.util.LogUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.model.SleepDataModel;
import com.solriza.gaofit.model.SleepDetailViewModel;
import com.solriza.gaofit.result.SleepDetailBean;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.LayoutUtils;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.ScreenshotUtils;
import com.solriza.gaofit.view.SleepChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.presenter.SleepCallback;
import app.presenter.SleepPresenter;

/**
 * The layout is bound through the xUtils ContentView annotation, and every ViewInject field below
 * is filled from it before onCreate uses them; implementing SleepView is what lets the presenter
 * deliver results to showSleepData.
 */
@ContentView(R.layout.activity_hr_sleep)
public class DeviceSleepActivity extends BaseActivity implements SleepView {

    @ViewInject(R.id.sleep_fraction_tv)
    public TextView sleepFractionTv;
    @ViewInject(R.id.avg_sleep_hour_tv)
    public TextView avgSleepHourTv;
    @ViewInject(R.id.avg_sleep_minute_tv)
    public TextView avgSleepMinuteTv;
    @ViewInject(R.id.sleep_duration_tv)
    public TextView sleepDurationTv;
    @ViewInject(R.id.golden_sleep_tv)
    public TextView goldenSleepTv;
    @ViewInject(R.id.rg_date)
    public RadioGroup dateRadioGroup;//日期选择
    @ViewInject(R.id.sleep_hour_tv)
    public TextView sleepHourTv;//选中睡眠时间
    @ViewInject(R.id.minute_tv)
    public TextView minuteTv;//选中睡眠时间分
    @ViewInject(R.id.sleep_time_tv)
    public TextView sleepTimeTv;
    @ViewInject(R.id.sb_progress)
    public SeekBar sleepDeepProgressBar;
    @ViewInject(R.id.seep_scale_tv)
    public TextView sleepScaleTv;//深度睡眠占比
    @ViewInject(R.id.sleep_night_tv)
    public TextView sleepNightTv;//夜间睡眠时长
    @ViewInject(R.id.sleep_deep_tv)
    public TextView sleepDeepTv;//深度睡眠时长
    @ViewInject(R.id.sleep_light_tv)
    public TextView sleepLightTv;//浅度睡眠时长
    @ViewInject(R.id.sleep_wake_tv)
    public TextView sleepWakeTv;//清醒时长
    @ViewInject(R.id.scrollView)
    public ScrollView scrollView;
    @ViewInject(R.id.chart)
    public PieChart pieChart;
    @ViewInject(R.id.wake_times_tv)
    public TextView wakeTimesTv;//醒来次数
    @ViewInject(R.id.sleep_fraction_card)
    public CardView sleepFractionCard;//睡眠评分
    @ViewInject(R.id.sleepChartView)
    public SleepChartView sleepChartView;
    @ViewInject(R.id.total_grade_tv)
    public TextView totalGradeTv;
    @ViewInject(R.id.total_reference_tv)
    public TextView totalReferenceTv;
    @ViewInject(R.id.deep_sleep_tv)
    public TextView deepSleepTv;
    @ViewInject(R.id.deep_grade_tv)
    public TextView deepGradeTv;
    @ViewInject(R.id.deep_reference_tv)
    public TextView deepReferenceTv;
    @ViewInject(R.id.light_sleep_tv)
    public TextView lightSleepTv;
    @ViewInject(R.id.light_grade_tv)
    public TextView lightGradeTv;
    @ViewInject(R.id.light_reference_tv)
    public TextView lightReferenceTv;
    @ViewInject(R.id.rapid_eye_movement_tv)
    public TextView rapidEyeMovementTv;
    @ViewInject(R.id.rem_reference_tv)
    public TextView remReferenceTv;
    @ViewInject(R.id.wake_times_grade_tv)
    public TextView wakeTimesGradeTv;
    @ViewInject(R.id.wake_times_reference_tv)
    public TextView wakeTimesReferenceTv;
    @ViewInject(R.id.tips_title_tv)
    public TextView tipsTitleTv;
    @ViewInject(R.id.tvDate)
    public TextView dateTv;
    @ViewInject(R.id.ibNextDate)
    public ImageButton nextDateButton;
    @ViewInject(R.id.avg_sleep_ll)
    public LinearLayout avgSleepLayout;
    @ViewInject(R.id.sleep_analyse_cv)
    public CardView sleepAnalyseCard;//睡眠分析

    @ViewInject(R.id.sleep_data_detail_ll)
    public LinearLayout sleepDataDetailLayout;
    @ViewInject(R.id.sleep_night_title_tv)
    public TextView sleepNightTitleTv;//睡眠时间标题
    @ViewInject(R.id.deep_sleep_title_tv)
    public TextView deepSleepTitleTv;
    @ViewInject(R.id.light_sleep_title_tv)
    public TextView lightSleepTitleTv;
    @ViewInject(R.id.rapid_eye_movement_title_tv)
    public TextView rapidEyeMovementTitleTv;
    @ViewInject(R.id.wake_times_title_tv)
    public TextView wakeTimesTitleTv;
    @ViewInject(R.id.sleep_score_title_tv)
    public TextView sleepScoreTitleTv;
    @ViewInject(R.id.sleep_type_light)
    public TextView sleepTypeLightTv;
    @ViewInject(R.id.sleep_type_deep)
    public TextView sleepTypeDeepTv;
    @ViewInject(R.id.sleep_cv)
    public CardView sleepCard;//睡眠详情标题

    @ViewInject(R.id.no_sleep_data_cv)
    public CardView noSleepDataCard;//没有数据

    @ViewInject(R.id.iv_icon)
    public ImageView iconView;

    /**
     * Registered in onCreate and unregistered and set to null in onDestroy, so the null check
     * there stops a second unregister.
     */
    public SyncReceiver syncReceiver;

    /**
     * Every branch in the screen reads this value; refresh and the previous and next handlers
     * treat any value other than 0, 1 or 2 as year mode.
     */
    public int dateMode = 0;// 0：日  1：周 2：月 3：年
    /**
     * Must exist before the first refresh(), because every refresh branch ends by calling
     * presenter.showData.
     */
    public SleepCallback presenter;

    /**
     * Only filled in day mode, from the detail result after its leading type 3 entries are
     * removed; the chart selection listener reads an entry and the one after it.
     */
    public List<SleepDetailViewModel> sleepDetails;
    /**
     * Anchor date for the range on screen; it starts as today and is reset to today whenever the
     * range type changes.
     */
    public Date selectedDate;

    /**
     * Kept so that a tap while the popup is showing is ignored, and so the popup's own click
     * listener can dismiss it through getPopupWindow.
     */
    public PopupWindow explainPopup;

    /**
     * Replaced in refresh by the list for the current mode: yyyy-MM-dd dates for a week or month,
     * month names for a year, and left empty for a day; showResult uses it as keys into the sleep
     * map.
     */
    public List<String> dateLabels = new ArrayList<>();     //日期标签

    /**
     * Holds one model per chart label, in label order; refresh and clearData empty it so each
     * response builds it from scratch.
     */
    public List<SleepDataModel> sleepDataList = new ArrayList<>();

    public List<String> chartLabels = new ArrayList<>();

    /**
     * These scale names are sent to the presenter with the date and compared against the scale
     * that comes back in showSleepData to choose the chart layout.
     */
    public String monthMode = "month";
    public String dayMode = "day";
    public String weekMode = "week";
    public String yearMode = "year";
    /**
     * Position of today among the current labels, or -1 when today is outside the range; refresh
     * resets it first and the chart receives it with each setData call.
     */
    public int selectedIndex = -1;

    /**
     * Static accessor used by the popup's anonymous click listener to reach the popup it must
     * dismiss.
     */
    public static PopupWindow getPopupWindow(DeviceSleepActivity activity) {
        return activity.explainPopup;
    }

    /**
     * Draws a placeholder ring before any data arrives: one grey slice (a single entry fills the
     * whole circle whatever its value), no legend, an empty description, a sleep ratio caption in
     * the centre, and rotation turned off.
     */
    public final void setupChart() {
        List<PieEntry> yVals = new ArrayList<>();
        String label = "";
        yVals.add(new PieEntry(40f, label));
        PieDataSet set = new PieDataSet(yVals, label);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#eeeeee"));
        set.setColors(colors);
        set.setSliceSpace(1f);
        set.setHighlightEnabled(true);
        // A shift of zero keeps a highlighted slice from moving outward when tapped.
        set.setSelectionShift(0);
        PieData data = new PieData(set);
        data.setDrawValues(false);
        Description des = new Description();
        des.setText("");
        pieChart.getLegend().setEnabled(false);
        pieChart.setDescription(des);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(getString(R.string.sleep_ratio));
        pieChart.setCenterTextColor(Color.parseColor("#666666"));
        pieChart.setCenterTextSize(10f);
        pieChart.setRotationEnabled(false);
        pieChart.setData(data);
        pieChart.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText(getString(R.string.title_sleep));
        setWhiteStatusBar();

        // The chart is configured before the first load, so the grey ring and centre text are
        // already on screen while the loading dialog is up.
        setupChart();

        syncReceiver = new SyncReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solriza.gaofit.REFRESH_SYNC_SLEEP_DATA");
        // The filter admits only the sleep sync action; the receiver answers it by re-running
        // refresh() for the current range.
        registerReceiver(syncReceiver, intentFilter);

        presenter = new SleepPresenter(this, this);
        selectedDate = new Date();
        // Day mode starts with no chart labels; week, month and year set theirs through the radio
        // group handler.
        sleepChartView.setLabels(null, false, true);

        // showSleepData later dismisses this dialog with dismissDelayed, so each load that shows
        // it relies on a presenter callback to hide it.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        refresh();
        sleepChartView.setParentScrollView(scrollView);
        // Chart taps are read two ways: in day mode from sleepDetails pairs, otherwise from
        // sleepDataList by label index.
        sleepChartView.setOnSelectedChanged(index -> {
            LogUtil.d("sleepChartView setOnSelectedChanged");
            if (dateMode == 0) {
                if (sleepDetails == null) {
                    sleepTimeTv.setText("--");
                    sleepHourTv.setText("--");
                    minuteTv.setText("--");
                    return;
                }
                // Day mode shows the segment from this entry's time to the next entry's time; for
                // 23:30 and 01:15, durationMinutes returns (1440 - 1410) + 75 = 105,
                // formatDuration gives "1:45", and the views show 1 and 45.
                SleepDetailViewModel current = sleepDetails.get(index);
                SleepDetailViewModel next = sleepDetails.get(index + 1);

                String timeStr = current.getTime() + "-" + next.getTime();
                sleepTimeTv.setText(timeStr);
                String duration = formatDuration(current.getTime(), next.getTime());
                String[] arr = duration.split(":");
                int h = Integer.parseInt(arr[0]);
                int m = Integer.parseInt(arr[1]);
                sleepHourTv.setText(String.valueOf(h));
                minuteTv.setText(String.valueOf(m));
            } else {
                // Other modes show the tapped label's total sleep duration; nothing changes if no
                // response has filled the list yet.
                if (sleepDataList == null || sleepDataList.isEmpty()) {
                    return;
                }

                SleepDataModel sleepData = sleepDataList.get(index);
                String duration = sleepData.getSleepDuration();
                String[] arr = duration.split(":");
                int h = Integer.parseInt(arr[0]);
                int m = Integer.parseInt(arr[1]);
                // A zero part shows as "--", so "07:00" displays hour 7 and minute "--".
                sleepHourTv.setText(h == 0 ? "--" : String.valueOf(h));
                minuteTv.setText(m == 0 ? "--" : String.valueOf(m));
                if (dateLabels == null || dateLabels.isEmpty()) {
                    return;
                }
                // The time view shows the label string for that index, a date for a week or month
                // or a month name for a year.
                sleepTimeTv.setText(dateLabels.get(index));
            }
        });

        //切换日期范围
        dateRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Switching range type always jumps back to today; week and month labels come from
            // their loaders, while day and year labels are set directly here.
            selectedDate = new Date();
            ProgressDialogUtil.showProgressDialog(this, R.string.loading);
            if (checkedId == R.id.rb_day) {
                dateMode = 0;
                sleepChartView.setLabels(null, false, true);
            } else if (checkedId == R.id.rb_week) {
                dateMode = 1;
                loadWeekData();
            } else if (checkedId == R.id.rb_month) {
                dateMode = 2;
                loadMonthData();
            } else {
                dateMode = 3;
                sleepChartView.setLabels(DateUtil.getMonths(), false, false);
            }
            // Outside day mode the analysis card is hidden here; in day mode showSleepData shows
            // or hides it depending on whether a result arrived.
            if (dateMode != 0) {
                if (sleepAnalyseCard.getVisibility() != View.GONE) {
                    sleepAnalyseCard.setVisibility(View.GONE);
                }
            }
            refresh();
        });
        dateTv.setText(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));
        // This icon opens the explanation popup through descriptionClick.
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.mipmap.health_sleep_description);
    }

    //描述
    @Event(value = R.id.iv_icon)
    private void descriptionClick(View view) {
        showExplainPopup(view);
    }

    //选择日期
    @Event(value = R.id.tvDate)
    private void tvDateClick(View view) {
        // The picker opens at selectedDate; Calendar months count from 0, so the callback adds 1
        // before building the date string.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int yearSelected = calendar.get(Calendar.YEAR);
        int monthSelected = calendar.get(Calendar.MONTH);
        int dayOfMonthSelected = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, (view12, year, monthOfYear, dayOfMonth) -> {
            String date = year + "-" + ByteUtils.formatPadded(monthOfYear + 1, 2) + "-" + ByteUtils.formatPadded(dayOfMonth, 2);
            // The string is built in the same yyyy-MM-dd pattern that is used to parse it back
            // into selectedDate.
            selectedDate = DateUtil.parseDate(date, "yyyy-MM-dd");
            // Only month labels depend on the chosen date, since loadMonthData lists that month's
            // days; week labels are weekday names and year labels are fixed.
            if (dateMode == 2) {
                loadMonthData();
            }
            refresh();
        }, yearSelected, monthSelected, dayOfMonthSelected).show();

    }

    //上一个日期区间
    @Event(value = R.id.ibLastDate)
    private void tvLastDateClick(View view) {
        // Each mode moves selectedDate back by its own step: one day, seven days, to a previous
        // month or to a previous year.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        if (dateMode == 0) {
            selectedDate = DateUtil.minusDays(selectedDate, 1);
        } else if (dateMode == 1) {
            selectedDate = DateUtil.minusDays(selectedDate, 7);
            // Week and month labels are reloaded before refresh(), so the chart axis is ready when
            // data returns.
            loadWeekData();
        } else if (dateMode == 2) {
            selectedDate = DateUtil.getFirstDayOfPreviousMonth(selectedDate);
            loadMonthData();
        } else {
            selectedDate = DateUtil.getFirstDayOfLastYear(selectedDate);
        }
        refresh();
    }

    //下一个日期
    @Event(value = R.id.ibNextDate)
    private void tvNextDateClick(View view) {
        // This button is hidden by refresh() whenever the range on screen contains today, so it
        // only moves forward from past ranges.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        if (dateMode == 0) {
            // Week mode uses plusWeek while the previous handler subtracts seven days; both shift
            // the anchor by one week in opposite directions.
            selectedDate = DateUtil.plusDays(selectedDate, 1);
        } else if (dateMode == 1) {
            selectedDate = DateUtil.plusWeek(selectedDate);
            loadWeekData();
        } else if (dateMode == 2) {
            selectedDate = DateUtil.getFirstDayOfNextMonth(selectedDate);
            loadMonthData();
        } else {
            selectedDate = DateUtil.getFirstDayOfNextYear(selectedDate);
        }
        refresh();
    }

    //记录睡眠细节数据
    @Override
    public void showSleepData(SleepDetailBean detailResult, String scale) {
        // Each load shows the progress dialog first, so this callback is where it is closed, for
        // empty and for filled results alike.
        ProgressDialogUtil.dismissDelayed();
        if (dateMode == 0) {
            if (detailResult == null) {
                sleepAnalyseCard.setVisibility(View.GONE);
            } else {
                sleepAnalyseCard.setVisibility(View.VISIBLE);
            }
        }
        // A null result in any mode resets every view to "--" and shows the no-data card instead
        // of the score card.
        if (detailResult == null) {
            clearData();
            LogUtils.i("左边坐标：" + sleepDeepProgressBar.getLeft() + "右边坐标：" + sleepDeepProgressBar.getRight());
            return;
        }
        String reference = getString(R.string.reference_hint);
        // Reference ranges are fixed strings prefixed by a localized label and do not depend on
        // the result.
        totalReferenceTv.setText(reference + "7-8" + getString(R.string.hour));//参考值
        deepReferenceTv.setText(reference + "20-60%");
        lightReferenceTv.setText(reference + ">55%");
        remReferenceTv.setText(reference + "20-25%");
        wakeTimesReferenceTv.setText(reference + "1-3" + getString(R.string.frequency));

        // Scores map 1, 2 and 3 to low, normal and high; see setGradeText for how other values are
        // handled.
        setGradeText(detailResult.getSleepScore(), totalGradeTv);//设置评分
        setGradeText(detailResult.getDeepScore(), deepGradeTv);
        setGradeText(detailResult.getLightScore(), lightGradeTv);

        deepSleepTv.setText(detailResult.getDeepProportion() == null ? "--" : detailResult.getDeepProportion());
        lightSleepTv.setText(detailResult.getLightProportion() == null ? "--" : detailResult.getLightProportion());
        rapidEyeMovementTv.setText(detailResult.getEyeProportion() == null ? "--" : detailResult.getEyeProportion());
        // Wake-up counts map 2 to excellent, 1 to secondary and 3 to difference, and 0 blanks the
        // text; any other count keeps the previous text and colour.
        if (detailResult.getWakeUpNum() == 0) {
            wakeTimesGradeTv.setText("");
        } else if (detailResult.getWakeUpNum() == 2) {
            wakeTimesGradeTv.setText(getString(R.string.excellent));
            wakeTimesGradeTv.setTextColor(getResources().getColor(R.color.high_grade_text_color));
        } else if (detailResult.getWakeUpNum() == 1) {
            wakeTimesGradeTv.setText(getString(R.string.secondary));
            wakeTimesGradeTv.setTextColor(getResources().getColor(R.color.normal_grade_text_color));
        } else if (detailResult.getWakeUpNum() == 3) {
            wakeTimesGradeTv.setText(getString(R.string.difference));
            wakeTimesGradeTv.setTextColor(getResources().getColor(R.color.low_grade_text_color));
        }
        sleepCard.setVisibility(View.VISIBLE);
        // The score card and the no-data card are toggled together, so the screen never shows
        // both.
        setContentVisible(true);
        //展示数据
        showResult(detailResult, scale);
    }

    //转为分钟
    public final int toMinutes(String time) {
        String[] arr = time.split(":");
        int h = Integer.parseInt(arr[0]);
        int m = Integer.parseInt(arr[1]);
        return h * 60 + m;
    }

    /**
     * Treats a start after noon with an end before noon as crossing midnight: 22:10 to 06:05 gives
     * (1440 - 1330) + 365 = 475. Any other pair returns the plain difference, which is negative
     * when the end comes first.
     */
    public final int durationMinutes(String start, String end) {
        String[] startArr = start.split(":");
        int startHour = Integer.parseInt(startArr[0]);
        int startMinute = Integer.parseInt(startArr[1]);
        String[] endArr = end.split(":");
        int endHour = Integer.parseInt(endArr[0]);
        int endMinute = Integer.parseInt(endArr[1]);
        if (startHour > 12 && endHour < 12) {
            return (24 * 60 - (startHour * 60 + startMinute)) + (endHour * 60 + endMinute);
        } else {
            return (endHour * 60 + endMinute) - (startHour * 60 + startMinute);
        }
    }

    /**
     * Minutes are not zero-padded, so 475 becomes "7:55", 65 becomes "1:5" and 45 becomes "0:45";
     * the chart listener parses this back with split and parseInt, so padding is not needed.
     */
    public final String formatDuration(String start, String end) {
        int minute = durationMinutes(start, end);
        if (minute >= 60) {
            return ((minute / 60) + ":" + (minute % 60));
        } else {
            return "0:" + minute;
        }
    }


    /**
     * Score 0 clears the text; scores outside 0 to 3 leave the view's text and colour unchanged.
     */
    public final void setGradeText(int score, TextView sleepTv) {
        if (score == 0) {
            sleepTv.setText("");
        } else if (score == 1) {
            sleepTv.setText(getString(R.string.low));
            sleepTv.setTextColor(getResources().getColor(R.color.low_grade_text_color));
        } else if (score == 2) {
            sleepTv.setText(getString(R.string.normal));
            sleepTv.setTextColor(getResources().getColor(R.color.normal_grade_text_color));
        } else if (score == 3) {
            sleepTv.setText(R.string.high);
            sleepTv.setTextColor(getResources().getColor(R.color.high_grade_text_color));
        }
    }

    //饼状图
    public final void setPieData(int deep, int light, int total) {
        if (total == 0) {
            LogUtil.d("数据图标");
            List<PieEntry> yVals = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#eeeeee"));
            String label = "";
            yVals.add(new PieEntry(100f, label));
            PieDataSet set = new PieDataSet(yVals, label);
            set.setColors(colors);
            set.setSliceSpace(1f);
            set.setHighlightEnabled(true);
            PieData data = new PieData(set);
            data.setDrawValues(false);
            pieChart.setData(data);
        } else {
            List<PieEntry> yVals = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();
            String label = "";
            yVals.add(new PieEntry(((float) total - deep - light), label));
            yVals.add(new PieEntry((float) light, label));
            yVals.add(new PieEntry((float) deep, label));
            colors.add(Color.parseColor("#D6C2EA"));
            colors.add(Color.parseColor("#A88ED4"));
            colors.add(Color.parseColor("#7935BA"));
            PieDataSet set = new PieDataSet(yVals, label);
            set.setColors(colors);
            set.setSliceSpace(1f);
            set.setHighlightEnabled(true);
            PieData data = new PieData(set);
            data.setDrawValues(false);
            pieChart.setData(data);
        }
        pieChart.invalidate();
    }


    /**
     * Removes a run of type 3 entries starting at index; after each removal the next entry moves
     * into the same index, so the recursion checks that index again. From 0, the types [3, 3, 1,
     * 3] become [1, 3]; the run stops at the first other type.
     */
    public final void removeTypeThreeEntries(int index) {
        if (index < sleepDetails.size() && sleepDetails.get(index).getType() == 3) {
            sleepDetails.remove(index);//移除睡眠详情中Type为3的数据
            removeTypeThreeEntries(index);
        }

    }

    //加载图表数据
    public final void addSleepData(Map<String, SleepDataModel> sleepMap, List<String> dateList) {
        for (String date : dateList) {
            SleepDataModel model = sleepMap.get(date);
            if (model != null) {
                sleepDataList.add(model);
            } else {
                //未测睡眠数据
                sleepDataList.add(new SleepDataModel("00:00", "00:00", "00:00", "00:00"));
            }

        }
    }

    /**
     * Weekday names do not depend on selectedDate, so the week chart axis is the same for every
     * week.
     */
    public final void loadWeekData() {
        List<String> weekdayNames = DateUtil.getWeekdayNames(DeviceSleepActivity.this);
        sleepChartView.setLabels(weekdayNames, false, false);
    }

    /**
     * Each day string loses its first five characters, the year and dash of a yyyy-MM-dd date, so
     * the axis shows MM-dd.
     */
    public final void loadMonthData() {
        List<String> monthDate = DateUtil.getDaysOfMonth(selectedDate);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < monthDate.size(); i++) {
            String date = monthDate.get(i);
            list.add(date.substring(5));
        }
        sleepChartView.setLabels(list, true, false);
    }

    public final void setContentVisible(boolean visible) {
        sleepFractionCard.setVisibility(visible ? View.VISIBLE : View.GONE);
        noSleepDataCard.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    //展示详情 控件显示数值描述
    public final void showDetail(SleepDetailBean detailResult) {

        // Day mode keeps the per-segment details for the chart and picks a tip from the total
        // minutes: below 420 gives explain01, above 480 gives explain02, and 420 to 480 gives
        // explain03, so "07:30" = 450 picks explain03.
        if (dateMode == 0) {
            sleepDetails = detailResult.getSleepDetail();

            String duration = detailResult.getSleepDurationAvg();
            String[] arr = duration.split(":");
            duration = Integer.valueOf(arr[0]) + getString(R.string.hour) + Integer.valueOf(arr[1]) + getString(R.string.minute);
            sleepDurationTv.setText(duration);

            String deepDuration = detailResult.getDeepDurationAvg();
            String[] deepArr = deepDuration.split(":");
            deepDuration = Integer.valueOf(deepArr[0]) + getString(R.string.hour) + Integer.valueOf(deepArr[1]) + getString(R.string.minute);
            goldenSleepTv.setText(deepDuration);

            int total = Integer.parseInt(arr[0]) * 60 + Integer.parseInt(arr[1]);
            if (total < 7 * 60) {
                tipsTitleTv.setText(R.string.day_sleep_explain01);
            } else if (total > 8 * 60) {
                tipsTitleTv.setText(R.string.day_sleep_explain02);
            } else {
                tipsTitleTv.setText(R.string.day_sleep_explain03);
            }

            // The deep proportion ends in a percent sign; dropping the last character turns "35%"
            // into 35 for the progress bar.
            setDeepProgress(Integer.parseInt(detailResult.getDeepProportion().substring(0, detailResult.getDeepProportion().length() - 1)));
            sleepScaleTv.setText(detailResult.getDeepProportion());

            // Leading type 3 entries are removed before the chart gets the list, so the chart and
            // the selection listener index the same entries.
            removeTypeThreeEntries(0);
            sleepChartView.setValues(sleepDetails);
        } else {
            // Week and month modes put the average score and average hours and minutes into a
            // localized tip; year mode writes the average into the separate average layout
            // instead.
            if (detailResult.getSleepDurationAvg() != null) {
                String duration = detailResult.getSleepDurationAvg();
                String[] arr = duration.split(":");
                LogUtils.i("睡眠时长：" + arr[0] + "," + arr[1]);
                String tips = "";
                if (dateMode == 1) {
                    tips = String.format(getString(R.string.sleep_week_scored_tips), String.valueOf(detailResult.getSleepFraction()), String.valueOf(Integer.valueOf(arr[0])), String.valueOf(Integer.valueOf(arr[1])));
                }
                if (dateMode == 2) {
                    tips = String.format(getString(R.string.sleep_month_scored_tips), String.valueOf(detailResult.getSleepFraction()), String.valueOf(Integer.valueOf(arr[0])), String.valueOf(Integer.valueOf(arr[1])));
                }
                tipsTitleTv.setVisibility(View.VISIBLE);
                tipsTitleTv.setText(tips);
                if (dateMode == 3) {
                    avgSleepHourTv.setText(String.valueOf(Integer.valueOf(arr[0])));
                    avgSleepMinuteTv.setText(String.valueOf(Integer.valueOf(arr[1])));
                }
            }
        }

        // Everything from here on runs for every mode: the score, the pie built from average
        // minutes, and the duration texts.
        sleepFractionTv.setText(String.valueOf(detailResult.getSleepFraction()));
        setPieData(toMinutes(detailResult.getDeepDurationAvg()), toMinutes(detailResult.getLightDurationAvg()), toMinutes(detailResult.getSleepDurationAvg()));

        String duration = detailResult.getSleepDurationAvg();
        String[] arr = duration.split(":");
        duration = Integer.valueOf(arr[0]) + getString(R.string.hour) + Integer.valueOf(arr[1]) + getString(R.string.minute);
        sleepNightTv.setText(duration);

        wakeTimesTv.setText(String.valueOf(detailResult.getWakeUpNum()));

        duration = detailResult.getDeepDurationAvg();
        arr = duration.split(":");
        // The deep, light and wake durations use the unit_minute string, while the night duration
        // above uses the minute string.
        duration = (String.valueOf(Integer.parseInt(arr[0]))) + getString(R.string.hour) + (String.valueOf(Integer.parseInt(arr[1]))) + getString(R.string.unit_minute);
        sleepDeepTv.setText(duration);

        duration = detailResult.getLightDurationAvg();
        arr = duration.split(":");
        duration = (String.valueOf(Integer.parseInt(arr[0]))) + getString(R.string.hour) + (String.valueOf(Integer.parseInt(arr[1]))) + getString(R.string.unit_minute);
        sleepLightTv.setText(duration);

        duration = detailResult.getWakeDurationAvg();
        arr = duration.split(":");
        duration = (String.valueOf(Integer.parseInt(arr[0]))) + getString(R.string.hour) + (String.valueOf(Integer.parseInt(arr[1]))) + getString(R.string.unit_minute);
        sleepWakeTv.setText(duration);
    }

    //加载，绘制睡眠评分等项
    public final void showResult(SleepDetailBean detailResult, String scale) {
        // The label copy sets which sleep map keys are read and in what order. Week and month use
        // dateLabels, year uses the padded month keys, and the chart gets a different second
        // argument per mode. A day scale adds no chart data and goes straight to showDetail.
        List<String> labels = new ArrayList<>();
        if (weekMode.equals(scale)) {
            labels.addAll(dateLabels);
            addSleepData(detailResult.getSleepMap(), labels);
            sleepChartView.setData(sleepDataList, 25, selectedIndex);
        } else if (monthMode.equals(scale)) {
            labels.addAll(dateLabels);
            addSleepData(detailResult.getSleepMap(), labels);
            sleepChartView.setData(sleepDataList, 10, selectedIndex);
        } else if (yearMode.equals(scale)) {
            // Year mode hides the score card, matching refresh(), even though showSleepData has
            // just made it visible.
            sleepFractionCard.setVisibility(View.GONE);
            labels.addAll(DateUtil.getPaddedMonths());
            addSleepData(detailResult.getSleepMap(), labels);
            sleepChartView.setData(sleepDataList, 20, selectedIndex);
        }

        showDetail(detailResult);
    }

    //根据时间段还原展示内容
    public final void refresh() {
        // State from the previous range is reset first, so a late response cannot mix old labels
        // or data into the new range.
        selectedIndex = -1;
        dateLabels.clear();
        sleepDataList.clear();
        if (dateMode == 0) {
            avgSleepLayout.setVisibility(View.GONE);
            sleepDataDetailLayout.setVisibility(View.VISIBLE);
            // In day mode the next button is hidden when selectedDate is today, so the screen
            // never moves into the future.
            if (DateUtil.isSameDay(selectedDate)) {
                nextDateButton.setVisibility(View.GONE);
            } else {
                nextDateButton.setVisibility(View.VISIBLE);
            }
            String dateStr = DateUtil.formatDate(selectedDate, "yyyy-MM-dd");
            String[] arr = dateStr.split("-");
            String year = arr[0];
            String month = DateUtil.getMonthName(this, Integer.parseInt(arr[1]));
            int day = Integer.parseInt(arr[2]);
            dateTv.setText(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));
            presenter.showData(selectedDate, dayMode);
        } else if (dateMode == 1) {
            avgSleepLayout.setVisibility(View.GONE);
            sleepDataDetailLayout.setVisibility(View.VISIBLE);

            // selectedIndex becomes today's position in the week's dates, or -1 when today falls
            // outside it.
            dateLabels = DateUtil.getWeekDates(selectedDate);
            chartLabels = DateUtil.formatLocalizedDates(dateLabels, this);

            String dateStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            selectedIndex = dateLabels.indexOf(dateStr);
            presenter.showData(selectedDate, weekMode);

            // The label joins the first and last dates: within one month it reads year.MM.d - d,
            // for example year.03.4 - 10; across months it reads MM.d - MM.d with no year.
            String[] startArr = dateLabels.get(0).split("-");
            String[] endArr = dateLabels.get(dateLabels.size() - 1).split("-");
            String oddDate;
            if (startArr[1].equals(endArr[1])) {
                //月份相等
                oddDate = startArr[0] + "." + startArr[1] + "." + Integer.parseInt(startArr[2]) + " - " + Integer.parseInt(endArr[2]);
            } else {
                oddDate = startArr[1] + "." + Integer.parseInt(startArr[2]) + " - " + endArr[1] + "." + Integer.parseInt(endArr[2]);
            }
            dateTv.setText(oddDate);
            // The next button appears only when today is not in the displayed week; the month
            // branch below follows the same rule.
            if (!dateLabels.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                nextDateButton.setVisibility(View.VISIBLE);
            } else {
                nextDateButton.setVisibility(View.GONE);
            }
        } else if (dateMode == 2) {
            avgSleepLayout.setVisibility(View.GONE);
            sleepDataDetailLayout.setVisibility(View.VISIBLE);

            dateLabels = DateUtil.getDaysOfMonth(selectedDate);
            String dateStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            selectedIndex = dateLabels.indexOf(dateStr);
            chartLabels = DateUtil.formatLocalizedDates(dateLabels, this);
            presenter.showData(selectedDate, monthMode);

            String date = DateUtil.formatDate(selectedDate, "yyyy-MM");
            String[] arr = date.split("-");
            String year = arr[0];
            String month = DateUtil.getMonthName(this, Integer.parseInt(arr[1]));

            dateTv.setText(DateUtil.formatDate(selectedDate, "yyyy - MM"));
            if (!dateLabels.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                nextDateButton.setVisibility(View.VISIBLE);
            } else {
                nextDateButton.setVisibility(View.GONE);
            }
        } else {
            // Year mode swaps the detail layout for the average layout and hides the score card.
            sleepFractionCard.setVisibility(View.GONE);
            avgSleepLayout.setVisibility(View.VISIBLE);
            sleepDataDetailLayout.setVisibility(View.GONE);

            // The label shows the selected year followed by ".01 - 12" to cover the whole year.
            String dateStr = DateUtil.formatDate(selectedDate, "yyyy") + ".01" + " - 12";
            dateTv.setText(dateStr);
            dateLabels = DateUtil.getMonthNames(this);
            String currentDate = DateUtil.formatDate(new Date(), "yyyy");
            String date = DateUtil.formatDate(selectedDate, "yyyy");
            if (currentDate.equals(date)) {
                String dateStamp = DateUtil.formatDate(new Date(), "yyyy-MM");
                String[] arr = dateStamp.split("-");
                // Today's month is looked up as an unpadded number string in getMonths, so March
                // is found as "3"; this only happens when the selected year is the current one.
                selectedIndex = DateUtil.getMonths().indexOf(String.valueOf(Integer.parseInt(arr[1])));
                nextDateButton.setVisibility(View.GONE);
            } else {
                nextDateButton.setVisibility(View.VISIBLE);
            }

            presenter.showData(selectedDate, yearMode);
        }
        // Titles are switched between single-day and average wording after dateMode is final for
        // this refresh.
        setLabels();
    }

    /**
     * Brings every value view back to "--", shows the grey pie ring and empties the chart. In day
     * mode sleepDetails is set to null, so a later chart tap shows "--" instead of reading stale
     * entries.
     */
    public final void clearData() {
        setContentVisible(false);
        sleepCard.setVisibility(View.GONE);
        setPieData(0, 0, 0);
        sleepDeepTv.setText("--");
        sleepLightTv.setText("--");
        sleepWakeTv.setText("--");
        sleepWakeTv.setText("--");
        sleepTimeTv.setText("--");
        sleepDataList.clear();
        sleepHourTv.setText("--");
        minuteTv.setText("--");

        sleepFractionTv.setText("--");
        avgSleepHourTv.setText("--");
        avgSleepMinuteTv.setText("--");
        sleepChartView.setData(null, 25, selectedIndex);

        if (dateMode == 0) {
            sleepDetails = null;
            sleepChartView.setValues(null);
        } else {
            sleepChartView.setData(null, 0, selectedIndex);
        }
        sleepNightTv.setText("--");
        wakeTimesTv.setText("--");
    }

    //动态设置深度睡眠的进度条
    public final void setDeepProgress(int profileValue) {
        int screenWidth = ScreenshotUtils.getScreenWidth(this);
        int xWidth = screenWidth - LayoutUtils.dpToPx(WatchApplication.instance, 69);
        int padding = LayoutUtils.dpToPx(WatchApplication.instance, 5);
        // For example, with a usable width of 1000px and a 15px padding, 15 * 75 / 970 = 1.16, so
        // the gap is 1 and the maximum is 77.
        float blankFloat = (padding * 75) / (float) (xWidth - padding * 2);

        int blankLess = (int) blankFloat;
        LogUtils.i("空白间隙值：" + blankLess);
        sleepDeepProgressBar.setMax(75 + blankLess * 2);
        // Values up to 25 are used as they are, 26 to 50 are shifted past one gap and higher
        // values past two, so 40 becomes 41 in the example above.
        if (profileValue <= 25) {
            sleepDeepProgressBar.setProgress(profileValue);
        } else if (profileValue <= 50) {
            sleepDeepProgressBar.setProgress(profileValue + blankLess);
        } else {
            sleepDeepProgressBar.setProgress(profileValue + blankLess * 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        // Closes any loading dialog still open, so it is not left behind once the activity is
        // destroyed.
        ProgressDialogUtil.dismissImmediately();
    }

    /**
     * Day mode uses single-night titles; every other mode uses the average versions of the same
     * titles.
     */
    public final void setLabels() {
        String suitable = getString(R.string.light_sleep_ratio);
        String deep = getString(R.string.deep_sleep_ratio);
        String rwm = getString(R.string.rapid_eye_movement_ratio);
        String sn = getString(R.string.sleep_at_night);
        String wt = getString(R.string.awake_times);
        String gradeScore = getString(R.string.sleep_score);
        String light = getString(R.string.sleep_type_light);
        String deepType = getString(R.string.sleep_type_deep);

        if (dateMode != 0) {
            suitable = getString(R.string.avg_light_sleep_ratio);
            deep = getString(R.string.avg_deep_sleep_ratio);
            rwm = getString(R.string.avg_rate_of_rapid_eye_movement);
            sn = getString(R.string.avg_sleep_at_night);
            wt = getString(R.string.avg_awake_times);
            gradeScore = getString(R.string.avg_sleep_score);
            light = getString(R.string.avg_light_sleep);
            deepType = getString(R.string.avg_deep_sleep);
        }

        sleepNightTitleTv.setText(sn);
        deepSleepTitleTv.setText(deep);
        lightSleepTitleTv.setText(suitable);
        rapidEyeMovementTitleTv.setText(rwm);
        wakeTimesTitleTv.setText(wt);
        sleepScoreTitleTv.setText(gradeScore);

        sleepTypeLightTv.setText(light);
        sleepTypeDeepTv.setText(deepType);
    }

    /**
     * Returns early while the popup is showing, otherwise inflates a new popup each time. Setting
     * a background drawable together with outside-touchable lets a tap outside the popup dismiss
     * it, and the popup is placed 35dp left of and 25dp above the anchor's default drop-down
     * position.
     */
    public final void showExplainPopup(View anchor) {
        if (explainPopup != null && explainPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.explain_view_popupwindow, null);
        explainPopup = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        explainPopup.setBackgroundDrawable(new BitmapDrawable());
        explainPopup.setFocusable(true);
        explainPopup.setOutsideTouchable(true);
        explainPopup.showAsDropDown(anchor, LayoutUtils.dpToPx(this, -35),
                LayoutUtils.dpToPx(this, -25));
        //睡眠说明查看详情
        contentView.findViewById(R.id.sleep_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the explanation screen and then closes the popup, so it is not showing on
                // return.
                startActivity(new Intent(DeviceSleepActivity.this, SleepExplainActivity.class));
                getPopupWindow(DeviceSleepActivity.this).dismiss();
            }
        });
    }

    /**
     * An inner class, so onReceive can call the activity's refresh(); it reloads the current range
     * only when the sync action arrives.
     */
    public class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solriza.gaofit.REFRESH_SYNC_SLEEP_DATA".equals(action)) {
                LogUtil.d("睡眠数据同步成功！");
                refresh();
            }
        }
    }

}
