/*
 * Lists outdoor sport records for one date in a load-more list backed by
 * SportOutdoorItemPresenter. onViewCreated registers a broadcast receiver, sets up the list and
 * requests the first page; the presenter answers through loadSportItemSuccess and then
 * loadSportItemFinish. Swipe refresh and device-connection broadcasts request the first page
 * again, but only when no device is bound or the bound one is C16 or C16_P type according to
 * CmdHelper. For any other bound device, the empty view is shown with a not-supported message.
 * Tapping a record opens a map activity chosen by AppUtil.inChina and passes the record id.
 */
package com.solriza.gaofit.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solriza.gaofit.R;
import com.solriza.gaofit.bluetooth.CmdHelper;
import com.solriza.gaofit.callback.SportOutdoorItemCallback;
import com.solriza.gaofit.model.SportItemModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.presenter.SportOutdoorItemPresenter;
import com.solriza.gaofit.presenter.SportOutdoorItemPresenterImpl;
import com.solriza.gaofit.sp.DeviceSP;
import com.solriza.gaofit.ui.activity.SportOutdoorGmapActivity;
import com.solriza.gaofit.ui.activity.SportOutdoorGoogleActivity;
import com.solriza.gaofit.ui.adapter.SportItemAdapter;
import com.solriza.gaofit.utils.AppUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *@Description: 户外运动
 */


@ContentView(R.layout.fragment_sport_record)
public class SportTrackRecordFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, SportItemAdapter.OnItemClickListener, SportOutdoorItemCallback, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.recyclerDashboard)
    PullLoadMoreRecyclerView recyclerDashboard;
    @ViewInject(R.id.no_data_ll)
    LinearLayout noDataLl;
    @ViewInject(R.id.no_data_tv)
    TextView noDataTv;
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipe;

    private String date;
    /**
     * Set by newInstance or setRefreshListener. onRefresh calls it without a null check, so it
     * must be set before any swipe or connection broadcast.
     */
    private onRefreshListener listener;
    private BleDevice bleDevice;

    /**
     * Shared with the adapter: later pages are appended into this list so that
     * notifyDataSetChanged shows them.
     */
    private List<SportItemModel> mSportItemModels;
    private SportItemAdapter adapter;
    private SportOutdoorItemPresenter presenter;
    private SportBroadcastReceiver broadcastReceiver;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the view is recreated on the same instance, the old receiver is unregistered first so
        // the same fragment is not registered twice.
        if(broadcastReceiver != null){
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new SportBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Sign-in and unit-change broadcasts only request the data again; the two connection
        // broadcasts also update the empty-view text and go through onRefresh.
        intentFilter.addAction("com.solriza.gaofit.SIGNIN");
        intentFilter.addAction("com.weitetech.wear.CHANGE_UNIT");
        intentFilter.addAction("com.solriza.gaofit.DEVICE_STATUS_SUCCESS");
        intentFilter.addAction("cn.wiite.ble.ACTION_CONNECTED_SUCCESS");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(this);
        date = getArguments().getString("date");

        // A single-column grid; the list's own pull refresh is off because the SwipeRefreshLayout
        // handles refresh, leaving the list to load more at the bottom only.
        recyclerDashboard.setGridLayout(1);
        recyclerDashboard.setPullRefreshEnable(false);
        recyclerDashboard.setFooterViewText(getString(R.string.loading));
        recyclerDashboard.setOnPullLoadMoreListener(this);
        BleDevice bindDevice = DeviceSP.getBindDevice(getContext());
        // No bound device or a C16/C16_P device gets the plain no-data text; any other bound type
        // is told its sport sync is not supported.
        if(bindDevice == null || (CmdHelper.isC16(bindDevice.getType()) || CmdHelper.isC16_P(bindDevice.getType()))){
            noDataTv.setText(getString(R.string.no_data));
        }else{
            noDataTv.setText(getString(R.string.device_no_support_sport_syn));
        }
        presenter = new SportOutdoorItemPresenterImpl(getContext(), this);
        presenter.refreshSportItem(date);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The listener is notified first. Unsupported devices then just stop the spinner and show the
     * empty view; supported ones request page 1, and loadSportItemFinish stops the spinner later.
     */
    @Override
    public void onRefresh() {
        listener.onRefreshing();
        BleDevice bindDevice = DeviceSP.getBindDevice(getContext());
        if(bindDevice != null && !CmdHelper.isC16(bindDevice.getType()) && !CmdHelper.isC16_P(bindDevice.getType())){
            noDataLl.setVisibility(View.VISIBLE);
            swipe.setRefreshing(false);
        }else{
            presenter.refreshSportItem(date);
        }



    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreSportItem(date);
    }

    /**
     * A short page ends load-more: with a limit of 10, a page of 7 disables it. In that case the
     * empty view appears only when the short page is page 1.
     */
    @Override
    public void loadSportItemSuccess(List<SportItemModel> sportItemModels, int page) {
        if(sportItemModels==null || sportItemModels.isEmpty() || sportItemModels.size()<presenter.getLimit()){
            recyclerDashboard.setPushRefreshEnable(false);
            if (page == 1) {
                noDataLl.setVisibility(View.VISIBLE);
            }else{
                noDataLl.setVisibility(View.GONE);
            }
        }


        // Page 1 replaces the list and adapter. An unsupported bound device returns before the
        // adapter is set, keeping the empty view on screen.
        if(page == 1){
            BleDevice bindDevice = DeviceSP.getBindDevice(getContext());
            if(bindDevice != null && !CmdHelper.isC16(bindDevice.getType()) && !CmdHelper.isC16_P(bindDevice.getType())){
                noDataLl.setVisibility(View.VISIBLE);
                return;
            }
            if(sportItemModels != null && !sportItemModels.isEmpty()){
                noDataLl.setVisibility(View.GONE);
            }
            // Load-more stays on only for a full page; for example, 10 items with a limit of 10
            // enables it, 9 does not.
            recyclerDashboard.setPushRefreshEnable(sportItemModels != null && sportItemModels.size() >= presenter.getLimit());
            mSportItemModels = sportItemModels;
            adapter = new SportItemAdapter(mSportItemModels);
            adapter.setOnItemClickListener(this);
            recyclerDashboard.setAdapter(adapter);
        }else{
            if(sportItemModels != null && !sportItemModels.isEmpty()){
                mSportItemModels.addAll(sportItemModels);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs after each request, successful or not, to stop both the swipe spinner and the list's
     * loading footer.
     */
    @Override
    public void loadSportItemFinish() {
        if(swipe.isRefreshing()){
            swipe.setRefreshing(false);
        }
        recyclerDashboard.setPullLoadMoreCompleted();
    }

    @Override
    public void onItemClick(String id) {
        Intent intent;
        if (AppUtil.inChina()) {
            intent = new Intent(getActivity(), SportOutdoorGmapActivity.class);
        } else {
            intent = new Intent(getActivity(), SportOutdoorGoogleActivity.class);
        }
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * The listener is kept in a field rather than the Bundle, so a fragment recreated by the
     * system from its arguments has no listener.
     */
    public static SportTrackRecordFragment newInstance(String date, onRefreshListener listener) {
        SportTrackRecordFragment sportTrackRecordFragment = new SportTrackRecordFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        sportTrackRecordFragment.listener = listener;
        sportTrackRecordFragment.setArguments(args);
        return sportTrackRecordFragment;
    }

    /**
     * Pairs with the registration in onViewCreated; the receiver lives until the fragment itself
     * is destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver != null){
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Runs on the main thread, so it can touch the views and presenter directly.
     */
    class SportBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solriza.gaofit.DEVICE_STATUS_SUCCESS".equals(action) || "cn.wiite.ble.ACTION_CONNECTED_SUCCESS".equals(action)) {   //  设备连接状态
                BleDevice bindDevice = DeviceSP.getBindDevice(getContext());
                if(bindDevice == null || (CmdHelper.isC16(bindDevice.getType()) || CmdHelper.isC16_P(bindDevice.getType()))){
                    noDataTv.setText(getString(R.string.no_data));
                }else{
                    noDataTv.setText(getString(R.string.device_no_support_sport_syn));
                }

                SportTrackRecordFragment.this.onRefresh();
            }else if("com.solriza.gaofit.SIGNIN".equals(action) || "com.weitetech.wear.CHANGE_UNIT".equals(action)){
                presenter.refreshSportItem(date);
            }
        }
    }

    public void setRefreshListener(onRefreshListener listener){
        this.listener = listener;
    }

    interface onRefreshListener{
        void onRefreshing();
    }

}
