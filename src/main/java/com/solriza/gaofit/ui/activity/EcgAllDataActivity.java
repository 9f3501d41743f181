/*
 * Shows the arrhythmia summary for one day: per-item counts, normal, abnormal and total figures, a
 * pie chart and a list adapter. All of these are refreshed when the presenter reports results
 * through onEcgDataLoaded. At start the current date is requested on a background executor.
 * Picking another day in the date dialog stores it, passes it to the adapter and requests that day
 * again. The selected date string and the calendar are shared between the picker and the loaders,
 * and the calendar is created lazily the first time the dialog is used.
 */
package com.solriza.gaofit.ui.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import app.adapter.EcgDetailAdapter;
import app.binding.CircleItemBinding;
import app.binding.EcgAllDataBinding;
import app.ble.ByteUtils;
import app.presenter.EcgPresenter;
import app.presenter.EcgPresenterImpl;

import listener.EcgDataListener;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.solriza.gaofit.R;
import com.solriza.gaofit.model.EcgDetailsViewModel;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.EcgUtils;

import decoration.SpaceItemDecoration;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EcgAllDataActivity extends FragmentActivity implements EcgDataListener {
    public EcgDetailAdapter adapter;
    public EcgAllDataBinding binding;
    public CircleItemBinding[] itemViews;

    public final int[] colors = EcgUtils.getItemColors();

    public EcgPresenter presenter;
    /**
     * Holds the all-data label at index 0 followed by the item names, so item view i shows entry i
     * + 1.
     */
    public List<String> titles;
    public Calendar calendar;
    public String selectedDate;


    private void onDateSet(DatePicker v, int year, int month, int day) {
        // The picker month is zero-based, so 1 is added before formatting; the calendar is updated
        // afterwards so the next dialog opens on the chosen day.
        String date = year + "-" + ByteUtils.formatPadded(month + 1, 2) + "-" + ByteUtils.formatPadded(day, 2);
        selectedDate = date;
        adapter.setTime(date);
        presenter.fetchEcgStatusNum(date);
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,day);

    }

    private void loadDataForDate() {
        // Runs on the background executor and reads selectedDate, which loadHeartRateData sets
        // before scheduling it.
        presenter.fetchEcgStatusNum(selectedDate);
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    private void onDatePickerClicked(View view) {
        showDatePicker();
    }

    private void scrollToTop() {
        binding.scrollView.scrollTo(0, 0);
    }

    public final void showDatePicker() {
        // The calendar starts as today's date parsed from the current date string and afterwards
        // keeps the last picked day.
        if (calendar==null) {
            String currentDate = EcgUtils.getCurrentDate();
            calendar = Calendar.getInstance();//初始化日历
            calendar.setTime(DateFormatUtils.parseDate(currentDate,"yyyy-MM-dd"));
        }
        DatePickerDialog mDialog = new DatePickerDialog(this, this::onDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be picked.
        mDialog.getDatePicker().setMaxDate(DateFormatUtils.getTimeMillis(new Date()));
        mDialog.show();
    }

    public final void loadHeartRateData() {
        // Set before the task is queued so that loadDataForDate reads today's date.
        selectedDate = EcgUtils.getCurrentDate();
        // A missing "heartRate" extra gives 0.
        int heartRate = getIntent().getIntExtra("heartRate", 0);
        adapter.setSelectedHeartRate(heartRate);
        BackgroundExecutor.instance.getExecuteService().execute(this::loadDataForDate);
    }

    public final void initItems() {
        itemViews = EcgUtils.getLeadSeries(binding.summary);
        // titles must be filled first and needs at least itemViews.length + 1 entries.
        for (int i = 0; i < itemViews.length; i++) {
            //跳过第一个 name[0]为全部数据
            itemViews[i].nameText.setText(titles.get(i + 1));
            itemViews[i].circleView.setCircleColor(getColor(colors[i]));
        }
    }

    public final void initChart() {
        List<PieEntry> entries = new ArrayList<>();
        // One semi-transparent dark slice fills the ring as a placeholder until updateChart
        // supplies data; rotation and touch are off so the chart stays static.
        entries.add(new PieEntry(40, ""));
        PieDataSet dataSet = new PieDataSet(entries, "");
        ArrayList<Integer> c = new ArrayList<>();
        c.add(Color.parseColor("#40232020"));
        dataSet.setColors(c);
        dataSet.setSliceSpace(1f);
        dataSet.setHighlightEnabled(true);
        dataSet.setSelectionShift(0f);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(false);
        Description description = new Description();
        description.setText("");
        binding.summary.pieChart.getLegend().setEnabled(false);
        binding.summary.pieChart.setDescription(description);
        binding.summary.pieChart.setDrawCenterText(true);
        binding.summary.pieChart.setCenterText("");
        binding.summary.pieChart.setRotationEnabled(false);
        binding.summary.pieChart.setOnTouchListener(null);
        binding.summary.pieChart.setData(pieData);
        binding.summary.pieChart.invalidate();
    }

    public final void initViews() {
        titles = new ArrayList<>();
        titles.add(getString(R.string.ecg_all_data));
        // initItems runs only after this list is built, since it reads titles.
        titles.addAll(Arrays.asList(getResources().getStringArray(R.array.item_name)));
        initItems();
        adapter = new EcgDetailAdapter(this, titles);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10, 10));
        binding.recyclerView.setNestedScrollingEnabled(false);
        // The activity serves as both context and listener, so fetched results arrive in
        // onEcgDataLoaded.
        presenter = new EcgPresenterImpl(this, this);
        binding.titleBar.titleText.setText(getResources().getString(R.string.ecg_Title_ecg));
        binding.titleBar.backButton.setOnClickListener(this::onBackClicked);
        binding.titleBar.rightIcon.setVisibility(View.VISIBLE);
        binding.titleBar.rightIcon.setImageResource(R.mipmap.ecg_calendar);
        binding.titleBar.rightIcon.setOnClickListener(this::onDatePickerClicked);
        initChart();
    }

    public final void updateChart(List<Integer> data, boolean dataNotReady) {
        // If every count is zero and the day's total is not zero, the chart is left as it is.
        // The dataNotReady branch is reached whenever the total is zero.
        boolean hasData = false;
        for (int num : data) {
            if (num != 0) {
                hasData = true;
                break;
            }
        }
        if (!hasData && !dataNotReady) {
            return;
        }

        // With no data yet, a single grey slice of 100 fills the whole ring.
        if (dataNotReady) {
            List<PieEntry> entries = new ArrayList<>();
            ArrayList<Integer> c = new ArrayList<>();
            c.add(Color.parseColor("#A8A6A6"));
            entries.add(new PieEntry(100, ""));
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setColors(c);
            dataSet.setSliceSpace(0f);
            dataSet.setHighlightEnabled(true);
            PieData pieData = new PieData(dataSet);
            pieData.setDrawValues(false);
            binding.summary.pieChart.setData(pieData);
        } else {
            List<PieEntry> entries = new ArrayList<>();
            // Counts are used as they are, with no minimum slice size, so a very small count can
            // render as a thin slice. Zero counts still add entries, which keeps slice i on
            // colors[i].
            for (int size : data) {
                entries.add(new PieEntry((float) size, ""));
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setColors(colors, EcgAllDataActivity.this);
            dataSet.setSliceSpace(0f);
            dataSet.setHighlightEnabled(false);
            PieData pieData = new PieData(dataSet);
            pieData.setDrawValues(false);

            binding.summary.pieChart.setData(pieData);

        }
        binding.summary.pieChart.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EcgAllDataBinding.inflate(getLayoutInflater());
        View v = binding.getRoot();
        setContentView(v);
        initViews();
        loadHeartRateData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so that the scroll runs after the pending layout pass, returning to the top each
        // time the screen resumes.
        binding.scrollView.post(this::scrollToTop);
    }

    @Override
    public void onEcgDataLoaded(List<EcgDetailsViewModel> ecgList) {
        boolean dataNotReady = false;
        // Only the first record is read, so the list must hold at least one element.
        EcgDetailsViewModel detail = ecgList.get(0);
        List<Integer> numList = EcgUtils.getArrhythmiaFlags(detail);
        List<Integer> finalNumList = new ArrayList<>();
        // Indexes item views by the flag list's size, so there must be at least as many item views
        // as flags.
        for (int i = 0; i < numList.size(); i++) {
            Integer num = numList.get(i);
            itemViews[i].valueText.setText(String.valueOf(num));
            finalNumList.add(num);
        }
        binding.summary.tvNormal.setText(String.valueOf(detail.getNormalStatus()));
        // For example, a total of 50 with 45 normal gives 5 abnormal.
        int calcNum = detail.getTotalNum() - detail.getNormalStatus();
        binding.summary.tvAbnormal.setText(String.valueOf(calcNum));
        binding.summary.tvTotal.setText(String.valueOf(detail.getTotalNum()));
        // A total of 0 selects the grey placeholder in updateChart even if some flag counts are
        // non-zero.
        if (detail.getTotalNum() == 0) {
            dataNotReady = true;
        }
        updateChart(finalNumList, dataNotReady);
        // The adapter gets the unmodified flag list and the day's total.
        adapter.setHeartRateData(numList,detail.getTotalNum());
    }
}
