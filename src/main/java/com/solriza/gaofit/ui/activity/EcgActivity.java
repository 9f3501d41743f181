/*
 * Shows the ECG details of one record passed in the launching intent: per-item arrhythmia counts,
 * normal, abnormal and total figures, a pie chart, and a waveform whose samples are downloaded
 * from the record's URL. onCreate builds the views first. It then fills the summary on the UI
 * thread and starts the download on a background executor, whose result is posted back to the UI
 * thread for the waveform view. The record, the binding and the item views are shared fields, so
 * the views must exist before any fill step runs.
 */
package com.solriza.gaofit.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.binding.ActivityEcgDetailsBinding;
import app.binding.CircleItemBinding;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.solriza.gaofit.R;
import com.solriza.gaofit.model.EcgDetailsViewModel;
import com.solriza.gaofit.utils.EcgUtils;

import executor.BackgroundExecutor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EcgActivity extends FragmentActivity {
    public EcgDetailsViewModel detail;
    public ActivityEcgDetailsBinding binding;
    public CircleItemBinding[] itemViews;

    public final int[] colors = EcgUtils.getItemColors();

    /**
     * Reads the whole response body into memory in 1024-byte chunks. Any exception is printed and
     * swallowed, so the caller gets whatever bytes were read before the failure, possibly none,
     * and never null.
     */
    public static byte[] downloadBytes(String urlStr) {
        URL url;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is;
        BufferedInputStream bis = null;
        URLConnection urlConn = null;
        try {
            url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoOutput(true);
            urlConn.connect();

            is = url.openStream();
            bis = new BufferedInputStream(is);
            byte[] temp = new byte[1024];
            int count;
            while ((count = bis.read(temp)) != -1) {
                baos.write(temp, 0, count);
            }
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConn != null) {
                ((HttpURLConnection) urlConn).disconnect();
            }
        }
        return baos.toByteArray();
    }

    private void showItems(List<String> items) {
        binding.ecgView.setData(items.toArray(new String[0]), 0);
    }

    private void loadItems() {
        if (detail != null && detail.getDownloadUrl() != null) {
            // The download blocks this background thread until the body is read; without a record
            // or URL nothing is loaded.
            String[] items = EcgUtils.bytesToIntStrings(downloadBytes(detail.getDownloadUrl()));
            // keep only the trailing 91.7% of the samples
            int count = (int) (items.length * 0.917);
            // For 1000 samples count is 917, so the sublist covers indices 83 to 999 and the first
            // 83 are dropped; the int cast truncates any fraction.
            List<String> targetList = Arrays.asList(items).subList(items.length - count, items.length);
            // This method runs on the background executor, so the waveform view is only touched
            // through runOnUiThread.
            EcgActivity.this.runOnUiThread(() -> showItems(targetList));
        }
    }

    private void onBackClicked(View v) {
        this.finish();
    }

    private void fillDetail() {
        if (detail == null) return;
        List<Integer> numList = EcgUtils.getArrhythmiaFlags(detail);

        // Assumes the flag list has at least as many entries as there are item views, since each
        // index is read without a size check.
        for (int i = 0; i < itemViews.length; i++) {
            Integer num = numList.get(i);
            itemViews[i].valueText.setText(String.valueOf(num));
        }

        int finalcalNum = detail.getTotalNum();
        binding.summary.tvNormal.setText(String.valueOf(detail.getNormal()));
        // Abnormal is derived as total minus normal, e.g. a total of 120 and 100 normal show 20.
        binding.summary.tvAbnormal.setText(String.valueOf(finalcalNum - detail.getNormal()));
        binding.summary.tvTotal.setText(String.valueOf(finalcalNum));
        updatePie(numList, finalcalNum);
    }

    @SuppressLint("SetTextI18n")
    public final void loadDetail() {
        // A missing "item" extra leaves detail null, which makes both the fill step and the
        // download step do nothing.
        detail = (EcgDetailsViewModel) getIntent().getSerializableExtra("item");
        // Called from onCreate on the UI thread, so runOnUiThread executes fillDetail at once
        // rather than queueing it.
        refreshDetail();
        BackgroundExecutor.instance.getExecuteService().execute(this::loadItems);
    }

    public final void bindItemViews() {
        // Names and colors are matched to item views by index, so the name array and colors need
        // at least as many entries as there are item views.
        itemViews = EcgUtils.getLeadSeries(binding.summary);
        String[] names = getResources().getStringArray(R.array.item_name);
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].nameText.setText(names[i]);
            itemViews[i].circleView.setCircleColor(getColor(colors[i]));
        }
    }

    public final void bindListeners() {
        binding.titleBar.backButton.setOnClickListener(this::onBackClicked);
    }

    public final void setupChart() {
        // A single light grey slice of value 40 fills the whole ring as a placeholder until
        // updatePie replaces the data; touch handling and rotation are turned off so the chart
        // stays static.
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(40, ""));
        PieDataSet dataSet = new PieDataSet(entries, "");
        ArrayList<Integer> c = new ArrayList<>();
        c.add(Color.parseColor("#eeeeee"));
        dataSet.setColors(c);
        dataSet.setSliceSpace(0f);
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

    public final void initView() {
        // The binding must be created before bindItemViews and setupChart, because both reach into
        // it.
        binding = ActivityEcgDetailsBinding.inflate(getLayoutInflater());
        View v = binding.getRoot();
        setContentView(v);
        binding.titleBar.titleText.setText(getString(R.string.ecg_details));
        bindItemViews();
        setupChart();
    }

    public final void updatePie(List<Integer> numList, int finalcalNum) {
        boolean hasData = false;
        for (int num : numList) {
            if (num != 0) {
                hasData = true;
                break;
            }
        }
        // When every count is zero the placeholder chart from setupChart stays as it is.
        if (!hasData) {
            return;
        }
        List<PieEntry> entries = new ArrayList<>();
        // non-zero slices are raised to at least 1% of the total so they stay visible
        int minSize = (int) (finalcalNum * 0.01);
        // For a total of 500 the minimum is 5, so a count of 2 becomes 5, while 0 stays 0 and is
        // not drawn; with a total under 100 the minimum is 0 and no count changes.
        for (int i = 0; i < numList.size(); i++) {
            int size = numList.get(i);
            if (size > 0 && size < minSize) {
                size = minSize;
            }

            float finalSize = size;
            entries.add(new PieEntry(finalSize, ""));

        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colors are resource ids resolved through this context, and slice i takes colors[i],
        // matching the item view of the same index.
        dataSet.setColors(colors, EcgActivity.this);
        dataSet.setSliceSpace(0f);
        dataSet.setHighlightEnabled(false);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(false);
        binding.summary.pieChart.setData(pieData);
        binding.summary.pieChart.invalidate();

    }

    public final void refreshDetail() {
        EcgActivity.this.runOnUiThread(this::fillDetail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before loadDetail because fillDetail writes into the item views and
        // chart it creates.
        initView();
        loadDetail();
        bindListeners();
    }
}
