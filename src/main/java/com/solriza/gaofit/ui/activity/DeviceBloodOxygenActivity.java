/*
 * An Android screen that shows blood-oxygen (SpO2) readings for one day, week, month or year and
 * lets the user step between periods or pick a date. The pair viewMode and currentDate drive
 * everything: refreshView resets the selection, works out the period's dates, header text and
 * next-button visibility, then asks the presenter to load data for that period type. Results
 * arrive through the BloodOxygenDataListener callbacks, which fill spo2Values and pass them to
 * SpO2ChartView with selectedIndex. The chart's selection listener reads the same spo2Values and
 * periodDates, so their indices must stay aligned with the chart axis. A receiver registered in
 * onCreate and unregistered in onDestroy reloads the current view when a sync broadcast arrives.
 */
package com.solriza.gaofit.ui.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import callback.BloodOxygenDataListener;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.model.BooldOxygenWeekModel;
import com.solriza.gaofit.model.HeartRateDetailModel;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.view.SpO2ChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.presenter.BloodOxygenCallback;
import app.presenter.BloodOxygenPresenter;

import app.ble.ByteUtils;

@ContentView(R.layout.activity_blood_oxygen)
public class DeviceBloodOxygenActivity extends BaseActivity implements BloodOxygenDataListener, View.OnClickListener {

    // 0 日, 1 周, 2 月, 3 年
    public int viewMode = 0;
    @ViewInject(R.id.scrollView)
    public ScrollView scrollView;
    @ViewInject(R.id.tvDate)
    public TextView dateText;
    @ViewInject(R.id.ibNextDate)
    public ImageButton nextDateButton;
    @ViewInject(R.id.spo2View)
    public SpO2ChartView spo2ChartView;
    @ViewInject(R.id.tvTime)
    public TextView timeText;
    @ViewInject(R.id.rg_date)
    public RadioGroup dateRadioGroup;
    @ViewInject(R.id.tvSelectHR)
    public TextView selectedValueText;
    @ViewInject(R.id.new_record_time)
    public TextView recordTimeText;
    @ViewInject(R.id.Oxygen_value_tv)
    public TextView oxygenValueText;
    @ViewInject(R.id.Oxygen_range_tv)
    public TextView oxygenRangeText;
    @ViewInject(R.id.rl_most_step)
    public LinearLayout mostStepLayout;
    @ViewInject(R.id.no_data_cv)
    public CardView noDataCard;
    @ViewInject(R.id.bo_cv)
    public CardView bloodOxygenCard;
    @ViewInject(R.id.new_time_tv)
    public TextView newTimeText;
    /**
     * Created in onCreate before the first refreshView; each refresh calls loadData with
     * currentDate and one of the four period strings below.
     */
    public BloodOxygenCallback presenter;
    /**
     * Anchor date for the shown period. Arrow navigation moves it by a day, a week, or to the
     * first day of the previous or next month or year. Switching tabs resets it to today.
     */
    public Date currentDate;
    /**
     * Replaced on each refreshView. In week and month mode it holds "yyyy-MM-dd" strings, which
     * the week header splits on "-". In year mode it holds localized month names. The selection
     * listener reads it by chart index.
     */
    public List<String> periodDates = new ArrayList<>();
    public List<String> weekDates = new ArrayList<>();
    public List<Integer> pendingValues = new ArrayList<>();
    /**
     * Values in chart axis order, with 0 standing for no reading. refreshView clears it and the
     * data callbacks only append, so a callback that arrives without a refresh before it would
     * double the list.
     */
    public List<Integer> spo2Values = new ArrayList<>();
    public List<String> periodLabels = new ArrayList<>();
    /**
     * These four strings are the period types passed to presenter.loadData.
     */
    public String monthType = "month";
    public String dayType = "day";
    public String weekType = "week";
    public String yearType = "year";
    public List<String> axisLabels;
    /**
     * -1 means no preselected bar. refreshView sets it to today's position when today falls inside
     * the shown period.
     */
    public int selectedIndex = -1;
    public List<HeartRateDetailModel.HeartRate> heartRates;
    public SyncBroadcastReceiver receiver;

    /**
     * Reloads whatever period and mode are on screen when the sync-finished action is broadcast.
     */
    public class SyncBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solriza.gaofit.REFRESH_SYNC_BLOOD_OXYGEN_DATA".equals(action)) {
                LogUtil.d("血氧数据同步成功！");
                refreshView();
            }
        }
    }

    /**
     * Builds 24 zero-padded hour labels: i=7 gives "07:00" and i=15 gives "15:00". They match the
     * keys built in onDayDataLoaded, so drawChart can look each hour up, and they supply the
     * day-mode time text in the selection listener.
     */
    public final List<String> buildHourLabels() {
        List<String> hourLabels = new ArrayList<>();

        for (int i = 0; i <= 23; i++) {
            String t = String.valueOf(i);
            if (t.length() == 1) {
                t = "0" + i;
            }
            hourLabels.add(t + ":00");
        }

        return hourLabels;
    }

    @Event({R.id.tvLastDate})
    private void tvLastDateClick(View view) {
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        if (viewMode == 0) {
            this.currentDate = DateUtil.minusDays(this.currentDate, 1);
        } else if (viewMode == 1) {
            this.currentDate = DateUtil.minusDays(this.currentDate, 7);
            this.showWeekAxis();
        } else if (viewMode == 2) {
            this.currentDate = DateUtil.getFirstDayOfPreviousMonth(this.currentDate);
            this.showMonthAxis();
        } else {
            this.currentDate = DateUtil.getFirstDayOfLastYear(this.currentDate);
        }
        this.refreshView();
    }

    @Event({R.id.tvNextDate})
    private void tvNextDateClick(View view) {
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        if (viewMode == 0) {
            this.currentDate = DateUtil.plusDays(this.currentDate, 1);
        } else if (viewMode == 1) {
            this.currentDate = DateUtil.plusWeek(this.currentDate);
            this.showWeekAxis();
        } else if (viewMode == 2) {
            this.currentDate = DateUtil.getFirstDayOfNextMonth(this.currentDate);
            this.showMonthAxis();
        } else {
            this.currentDate = DateUtil.getFirstDayOfNextYear(this.currentDate);
        }
        this.refreshView();
    }

    @Event({R.id.tvDate})
    private void tvDateClick(View view) {
        Calendar mycalendar = Calendar.getInstance();//获取Calendar对象
        mycalendar.setTime(this.currentDate);
        int mYear = mycalendar.get(Calendar.YEAR);//获取Calendar对象中的年
        int mMonth = mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月
        int mDay = mycalendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天
        DatePickerDialog dialog = new DatePickerDialog(this, (datePicker, year, month, day) -> {
            String monthStr = ByteUtils.formatPadded(month + 1, 2);//获取到的月份是从0开始计数
            String dayStr = ByteUtils.formatPadded(day, 2);
            String dateStr = year + "-" + monthStr + "-" + dayStr;
            this.currentDate = DateUtil.parseDate(dateStr, "yyyy-MM-dd");
            if (viewMode == 2) {
                this.showMonthAxis();
            }
            this.refreshView();
        }, mYear, mMonth, mDay);
        dialog.show();
    }

    public final void refreshView() {
        // Clearing the selection and the values first matters because the callbacks append to
        // spo2Values and read selectedIndex.
        selectedIndex = -1;
        if (axisLabels == null){
            axisLabels = DateUtil.getFiveMinuteSlots();
        }
        selectedValueText.setText("--");
        timeText.setText("--");
        this.spo2Values.clear();
        this.periodDates.clear();
        if (this.viewMode != 0) {
            if (this.viewMode == 1) {
                this.periodDates = DateUtil.getWeekDates(this.currentDate);
                this.periodLabels = DateUtil.formatLocalizedDates(periodDates, DeviceBloodOxygenActivity.this);
                // indexOf yields -1 when today is outside this week, so no bar is preselected.
                selectedIndex = this.periodDates.indexOf(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                this.presenter.loadData(this.currentDate, this.weekType);
                // Header: when both ends fall in the same month it reads year.month.startDay -
                // endDay, otherwise startMonth.startDay - endMonth.endDay. parseInt drops a
                // leading zero, so day "03" shows as "3".
                String[] start = periodDates.get(0).split("-");
                String startMonthDisplay = start[1] + getString(R.string.month);
                String startDayDisplay = start[2] + getString(R.string.day);
                String[] end = periodDates.get(periodDates.size() - 1).split("-");
                String endMonthDisplay = end[1] + getString(R.string.month);
                String endDayDisplay = end[2] + getString(R.string.day);
                String weekDisplay;
                if (start[1].equals(end[1])) {
                    weekDisplay = start[0] + "." + start[1] + "." + Integer.parseInt(start[2]) + " - " + Integer.parseInt(end[2]);
                } else {
                    weekDisplay = start[1] + "." + Integer.parseInt(start[2]) + " - " + end[1] + "." + (Integer.parseInt(end[2]));
                }
                this.dateText.setText(weekDisplay);
                // 如果周展示包含当天，则隐藏nextDateButton
                if (periodDates.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                    nextDateButton.setVisibility(View.GONE);
                } else {
                    nextDateButton.setVisibility(View.VISIBLE);
                }
            } else if (this.viewMode == 2) {
                // Today's index within the month's day list, or -1 if the month is not the current
                // one.
                this.periodDates = DateUtil.getDaysOfMonth(this.currentDate);
                selectedIndex = this.periodDates.indexOf(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                this.periodLabels = DateUtil.formatLocalizedDates(periodDates, DeviceBloodOxygenActivity.this);
                this.presenter.loadData(this.currentDate, this.monthType);
                this.dateText.setText(DateUtil.formatDate(this.currentDate, "yyyy - MM"));
                if (periodDates.contains(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                    nextDateButton.setVisibility(View.GONE);
                } else {
                    nextDateButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Year mode labels the period with month names. The header shows the year followed
                // by ".01 - 12".
                this.periodDates = DateUtil.getMonthNames(DeviceBloodOxygenActivity.this);
                String s = DateUtil.formatDate(this.currentDate, "yyyy");
                String view = s + ".01 - 12";
                this.dateText.setText(view);
                //如果是今年就设置选中
                if (DateUtil.formatDate(new Date(), "yyyy").equals(DateUtil.formatDate(this.currentDate, "yyyy"))) {
                    String[] dateStrs = DateUtil.formatDate(new Date(), "yyyy-MM").split("-");
                    // The current month's number loses its leading zero ("07" becomes "7") before
                    // being looked up in getMonths, whose index becomes the preselected bar. For
                    // other years selectedIndex stays -1 from the reset above.
                    this.selectedIndex = DateUtil.getMonths().indexOf(String.valueOf(Integer.parseInt(dateStrs[1])));
                    nextDateButton.setVisibility(View.GONE);
                }else {
                    nextDateButton.setVisibility(View.VISIBLE);
                }
                this.presenter.loadData(this.currentDate, this.yearType);
            }
        } else {
            //如果是今天不展示nextDateButton
            if (DateUtil.isSameDay(this.currentDate)) {
                // The mostStepLayout panel appears only when the shown day is today.
                nextDateButton.setVisibility(View.GONE);
                mostStepLayout.setVisibility(View.VISIBLE);
            } else {
                mostStepLayout.setVisibility(View.GONE);
                nextDateButton.setVisibility(View.VISIBLE);
            }
            this.dateText.setText(DateUtil.formatDate(this.currentDate, "yyyy-MM-dd"));
            LogUtil.d("日数据请求");
            this.presenter.loadData(this.currentDate, this.dayType);
        }
    }

    /**
     * Shows exactly one of the two cards: the no-data card or the blood-oxygen card.
     */
    public final void setNoDataVisible(boolean visible) {
        noDataCard.setVisibility(visible ? View.VISIBLE : View.GONE);
        bloodOxygenCard.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Month axis labels are the month's dates with the first five characters removed, which turns
     * "yyyy-MM-dd" into "MM-dd".
     */
    public final void showMonthAxis() {
        List<String> labels = DateUtil.getDaysOfMonth(this.currentDate);
        List<String> newLabels = new ArrayList<>();
        for (String label : labels) {
            newLabels.add(label.substring(5));
        }
        this.spo2ChartView.setLabels(newLabels, true, false);
    }

    /**
     * Looks up each label in sourceMap and uses 0 when it is missing, so spo2Values gets one entry
     * per label and stays index-aligned with the axis. It appends without clearing, relying on
     * refreshView having emptied the list. top is passed through as setData's second argument.
     */
    public final void drawChart(final Map<String, Integer> sourceMap, List<String> labels, int top) {
        for (String text : labels) {
            Integer step = sourceMap.get(text);
            if (step != null) {
                this.spo2Values.add(step);
            } else {
                this.spo2Values.add(0);
            }
        }
        this.spo2ChartView.setData(this.spo2Values, top, selectedIndex);
    }

    /**
     * The week axis uses localized weekday names rather than dates. The dates themselves are
     * rebuilt in refreshView.
     */
    public final void showWeekAxis() {
        this.weekDates.clear();
        this.weekDates = DateUtil.getWeekDates(this.currentDate);
        List<String> labels = DateUtil.getWeekdayNames(DeviceBloodOxygenActivity.this);
        this.spo2ChartView.setLabels(labels, false, false);
    }

    @Override
    public void onWeekDataLoaded(BooldOxygenWeekModel stepWeekModel, String period) {
        ProgressDialogUtil.dismissDelayed();
        if (stepWeekModel == null) {
            this.spo2ChartView.setData(null, 0, -1);
            this.heartRates = null;
            selectedValueText.setText("--");
            timeText.setText("--");
            oxygenRangeText.setText("--");
            this.spo2ChartView.invalidate();

            setNoDataVisible(true);
            return;
        }
        // A range is shown only when both bounds are non-zero; otherwise it shows "--".
        if (stepWeekModel.getMinBooldOxygen() == 0 || stepWeekModel.getMaxBooldOxygen() == 0) {
            oxygenRangeText.setText("--");
        } else {
            oxygenRangeText.setText(stepWeekModel.getMinBooldOxygen() + "%" + "-" + stepWeekModel.getMaxBooldOxygen() + "%");
        }
        // An empty or missing map also counts as no data. The range text set above is kept.
        if (stepWeekModel.getMap() == null || stepWeekModel.getMap().size() <= 0) {
            setNoDataVisible(true);
            this.spo2ChartView.setData(null, 0, -1);
            return;
        }
        List<String> labels = null;
        if (this.viewMode == 1) {
            labels = DateUtil.getWeekDates(this.currentDate);
        } else if (this.viewMode == 2) {
            labels = DateUtil.getDaysOfMonth(this.currentDate);
        } else {
            labels = DateUtil.getPaddedMonths();
        }
        List<Integer> values = new ArrayList<>();
        for (String text : labels) {
            // Week and month keys are the label's date reformatted as "yyyyMMdd". In year mode the
            // label is a padded month, so the key is replaced with the year, "-" and that month,
            // for example the year plus "-03".
            Date date = DateFormatUtils.parse(text, "yyyy-MM-dd");
            String key = DateUtil.formatDate(date, "yyyyMMdd");
            if (this.viewMode == 3) {
                key = DateUtil.formatDate(this.currentDate, "yyyy") + "-" + text;
            }
            Integer step = stepWeekModel.getMap().get(key);
            if (step != null) {
                this.spo2Values.add(step);
                // Missing or zero readings still occupy a 0 slot so the bars line up. Only
                // positive readings go into values, which decides whether any real data exists.
                if (step > 0) {
                    values.add(step);
                }
            } else {
                this.spo2Values.add(0);
            }
        }
        setNoDataVisible(false);
        // If every slot is zero the no-data card is shown again. Otherwise the second setData
        // argument is 25 for week, 20 for year and 10 for month.
        if (values.size() > 0) {
            if (this.viewMode == 1) {
                this.spo2ChartView.setData(spo2Values, 25, selectedIndex);
            } else if (this.viewMode == 3) {
                this.spo2ChartView.setData(spo2Values, 20, selectedIndex);
            } else {
                this.spo2ChartView.setData(spo2Values, 10, selectedIndex);
            }
        } else {
            setNoDataVisible(true);
            this.spo2ChartView.setData(null, 0, -1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_rate_detail) {
            Intent intent = new Intent(DeviceBloodOxygenActivity.this, RateMonitorActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setTitleBarText(getString(R.string.blood_oxygen));
        receiver = new SyncBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.REFRESH_SYNC_BLOOD_OXYGEN_DATA");
        registerReceiver(receiver, filter);
        newTimeText.setText(getString(R.string.lowest_value) + " - " + getString(R.string.highest_value));
        // Guide lines are drawn at 0, 60, 80 and 100.
        spo2ChartView.setGuidesValues(new int[]{0, 60, 80, 100});
        this.currentDate = new Date();
        this.presenter = new BloodOxygenPresenter(this, this);
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        this.refreshView();
        this.spo2ChartView.setParentScrollView(scrollView);
        this.spo2ChartView.setLabels(DateUtil.getTimeNodes(), false, true);
        this.spo2ChartView.setOnSelectedChanged(new SpO2ChartView.OnSelectedChangedListener() {
            @Override
            public void onSelected(int index) {
                // index is a chart position that maps into spo2Values. A 0 shows "--", and a
                // reading of 97 shows "97%".
                LogUtil.d("重新选中事件触发:" + index);
                if (spo2Values != null && spo2Values.size() > 0) {
                    if (spo2Values.get(index) == 0) {
                        selectedValueText.setText("--");
                    } else {
                        selectedValueText.setText(String.valueOf(spo2Values.get(index) + "%"));
                    }
                }
                // Day mode shows the hour label for the bar. Indices past the 24 hour labels
                // return early and leave timeText unchanged.
                if (viewMode == 0) {
                    List<String> dates = new ArrayList<>();
                    dates.addAll(buildHourLabels());
                    if (index > dates.size() - 1) {
                        return;
                    }
                    timeText.setText(buildHourLabels().get(index));
                } else {
                    // Week and month modes end up showing the raw "yyyy-MM-dd" string. Year mode
                    // shows the month name from periodDates.
                    if ((viewMode == 1 || viewMode == 2) && periodDates != null && periodDates.size() > 0) {
                        timeText.setText(periodLabels.get(index));
                        timeText.setText(periodDates.get(index));
                    }
                    if (viewMode == 3) {
                        if (periodDates != null && periodDates.size() > 0) {
                            timeText.setText(periodDates.get(index));
                        }
                    }

                }

            }
        });
        this.dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentDate = new Date();
                ProgressDialogUtil.showProgressDialog(DeviceBloodOxygenActivity.this, R.string.loading);
                if (checkedId == R.id.rb_day) {
                    viewMode = 0;
                    spo2ChartView.setLabels(DateUtil.getTimeNodes(), false, true);
                } else if (checkedId == R.id.rb_week) {
                    mostStepLayout.setVisibility(View.GONE);
                    viewMode = 1;
                    showWeekAxis();
                } else if (checkedId == R.id.rb_month) {
                    mostStepLayout.setVisibility(View.GONE);
                    viewMode = 2;
                    showMonthAxis();
                } else {
                    mostStepLayout.setVisibility(View.GONE);
                    viewMode = 3;
                    spo2ChartView.setLabels(DateUtil.getMonths(), false, false);
                }
                refreshView();
            }
        });

        this.dateText.setText(DateUtil.formatDate(this.currentDate, "yyyy-MM-dd"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        ProgressDialogUtil.dismissImmediately();
    }

    @Override
    public void onDayDataLoaded(BloodOxygenModel model, String type) {
        ProgressDialogUtil.dismissDelayed();
        if (model == null) {
            this.spo2ChartView.setData(null, 0, -1);
            heartRates = null;
            selectedValueText.setText("--");
            timeText.setText("--");
            setNoDataVisible(true);
            oxygenRangeText.setText("--");
            recordTimeText.setText(getString(R.string.latest) + "--");
            oxygenValueText.setText("--");
            return;
        }
        String latest = "";
        if (model.getLastRecordTime() != null) {
            latest = getString(R.string.latest) + model.getLastRecordTime();
        } else {
            latest = getString(R.string.latest) + "--";
        }
        recordTimeText.setText(latest);
        // A last reading of 0 is treated as no reading.
        oxygenValueText.setText(model.getLastBloodOxygen() == 0 ? "--" : String.valueOf(model.getLastBloodOxygen()) + "%");
        if (model.getMinBloodOxygen() == 0 || model.getMaxBloodOxygen() == 0) {
            oxygenRangeText.setText("--");
        } else {
            oxygenRangeText.setText(model.getMinBloodOxygen() + "%" + "-" + model.getMaxBloodOxygen() + "%");
        }
        // getDateBloodOxygen must hold at least 24 comma-separated integers, one per hour in
        // order. Fewer entries throw ArrayIndexOutOfBoundsException, and a non-numeric entry
        // throws NumberFormatException.
        String[] minuteStr = model.getDateBloodOxygen().split(",");
        Map<String, Integer> sourceMap = new HashMap<>();
        for (int i = 0; i < 24; i++) {
            String key = i + ":00";
            // Keys are zero-padded to match buildHourLabels, so hour 9 becomes "09:00".
            if (i < 10) {
                key = "0" + i + ":00";
            }
            sourceMap.put(key, Integer.valueOf(minuteStr[i]));
        }

        if (sourceMap.size() > 0) {
            setNoDataVisible(false);
            // In day mode the 24 hour labels pull the hourly values out in order, and 12 is passed
            // as setData's second argument.
            if(viewMode == 0){
                drawChart(sourceMap, buildHourLabels(), 12);
            }else {
                drawChart(sourceMap, periodDates, 10);
            }
        } else {
            setNoDataVisible(true);
            this.spo2ChartView.setData(null, 0, -1);
        }
    }
}
