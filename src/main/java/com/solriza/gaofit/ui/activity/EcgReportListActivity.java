/*
 * Lists ECG reports for the status and time passed in the intent, together with a heart rate
 * handed to the adapter. onCreate builds the list views first and then queues the fetch on a
 * background executor. The presenter returns results through onEcgDataLoaded, which toggles the
 * empty view, sorts the reports and gives them to the adapter.
 */
package com.solriza.gaofit.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.EcgReportAdapter;
import app.binding.ActivityEcgReportListLayoutBinding;
import app.presenter.EcgPresenter;
import app.presenter.EcgPresenterImpl;

import listener.EcgDataListener;

import com.blankj.utilcode.util.TimeUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.model.EcgDetailsViewModel;

import decoration.SpaceItemDecoration;

import executor.BackgroundExecutor;

import java.util.Collections;
import java.util.List;

public class EcgReportListActivity extends FragmentActivity implements EcgDataListener {

    public ActivityEcgReportListLayoutBinding binding;
    public EcgReportAdapter adapter;
    public EcgPresenter presenter;

    private void loadReports(String status, String time){
        presenter.fetchEcgList(status, time);
    }

    private void onBackClicked(View view) {
        finish();
    }

    // newest reports first
    public static int compareByCreateTime(EcgDetailsViewModel item1, EcgDetailsViewModel item2) {
        long l1 = TimeUtils.string2Millis(item1.getCreateTime());
        long l2 = TimeUtils.string2Millis(item2.getCreateTime());
        // Negating the ascending comparison puts the later time first: when item1 is at a later
        // millisecond than item2 the result is -1, so item1 sorts ahead.
        return -Long.compare(l1, l2);
    }

    public final void initData() {
        presenter = new EcgPresenterImpl(this, this);
        String status = getIntent().getStringExtra("status");
        String time = getIntent().getStringExtra("time");
        int heartRate = getIntent().getIntExtra("heartRate", 0);
        // The adapter must already exist here, which is why initViews runs before initData; a
        // missing "heartRate" extra gives 0.
        adapter.setHeartRate(heartRate);
        BackgroundExecutor.instance.getExecuteService().execute(()-> loadReports(status, time));
    }

    public final void initListeners() {
        binding.titleBar.backButton.setOnClickListener(this::onBackClicked);
    }

    public final void initViews() {
        binding = ActivityEcgReportListLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.titleText.setText(getString(R.string.ecg_report1));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        adapter = new EcgReportAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(10, 20, 10));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onEcgDataLoaded(List<EcgDetailsViewModel> ecgList) {
        // The empty view is toggled here, but the list still goes to the adapter, so the adapter
        // is also given an empty result.
        if (ecgList.isEmpty()) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }

        // Sorts the list passed in by the presenter in place, newest first.
        Collections.sort(ecgList, (item1, item2) -> compareByCreateTime(item1, item2));

        adapter.setReports(ecgList);
    }
}
