/*
 * The store tab shows three StoreDashboardFragment pages in a ViewPager, with TabLayout tabs and
 * four image buttons that jump between pages. On every resume, the page list, adapter and tabs are
 * rebuilt from scratch. A broadcast receiver registered in onViewCreated refreshes the current
 * adapter when a device is unbound, and onDestroy unregisters it. The bound device is read from
 * DeviceSP when the activity is created.
 */
package com.solriza.gaofit.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solriza.gaofit.R;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.sp.DeviceSP;
import com.solriza.gaofit.ui.adapter.StoreAdapter;
import com.solriza.gaofit.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tab_store)
public class TabStoreFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.viewStatusBar)
    View viewStatusBar;

    @ViewInject(R.id.viewContent)
    View viewContent;

    @ViewInject(R.id.tvNoData)
    TextView tvNoData;

    /**
     * Read from DeviceSP in onActivityCreated, a different store from the DeviceStorage used by
     * TabBaseDeviceFragment.
     */
    private BleDevice bleDevice;

    private boolean isInit;

    @ViewInject(R.id.view_pager)
    ViewPager viewPager;
    @ViewInject(R.id.tabs)
    TabLayout tabs;

    @ViewInject(R.id.recommend_iv)
    ImageView recommendIv;

    @ViewInject(R.id.new_iv)
    ImageView newIv;

    @ViewInject(R.id.hot_iv)
    ImageView hotIv;

    @ViewInject(R.id.all_iv)
    ImageView allIv;


    List<Fragment> fragments;
    StoreAdapter storeAdapter;
    /**
     * String resource ids parallel to fragments: titles[i] labels page i, in the order recommend,
     * hot, news.
     */
    int[] titles;
    int[] drawables;

    private StoreBroadcastReceiver mStoreBroadcastReceiver;

    class StoreBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the unbind action is handled; the filter below registers no other action.
            if ("com.solriza.gaofit.UNBIND_BLE_DEVICE".equals(action)){
                // Refreshes whatever adapter onResume created most recently, since storeAdapter is
                // replaced on each resume.
                storeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewStatusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.getStatusBarHeightCompat(getContext())));

        bleDevice = DeviceSP.getBindDevice(getContext());

        isInit = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recommendIv.setOnClickListener(this);
        hotIv.setOnClickListener(this);
        newIv.setOnClickListener(this);
        allIv.setOnClickListener(this);

        // One receiver instance per fragment object, reused if the view is created again.
        if (mStoreBroadcastReceiver == null) {
            mStoreBroadcastReceiver = new StoreBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solriza.gaofit.UNBIND_BLE_DEVICE");
        // Registered on the context with the unbind action only. The matching unregisterReceiver
        // call is in onDestroy.
        Objects.requireNonNull(getContext()).registerReceiver(mStoreBroadcastReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume creates new page fragments and a new adapter. getInstance(0..2) follows the
        // same order as titles.
        titles = new int[]{ R.string.recommend,  R.string.hot,R.string.news};
        fragments = new ArrayList<>();
        fragments.add(StoreDashboardFragment.getInstance(0));
        fragments.add(StoreDashboardFragment.getInstance(1));
        fragments.add(StoreDashboardFragment.getInstance(2));

        storeAdapter = new StoreAdapter(getContext(), getChildFragmentManager(), fragments, titles);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's pages and titles.
        viewPager.setAdapter(storeAdapter);

        tabs.setupWithViewPager(viewPager);
        // MODE_FIXED shows all tabs at once, sharing the width instead of scrolling.
        tabs.setTabMode(TabLayout.MODE_FIXED);

        isInit = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStoreBroadcastReceiver != null){
            Objects.requireNonNull(getContext()).unregisterReceiver(mStoreBroadcastReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        // The icons map to page indices: recommend 0, hot 1, new 2, which matches the titles
        // order; all_iv asks for index 3.
        switch (view.getId()) {
            case R.id.recommend_iv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.hot_iv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.new_iv:
                viewPager.setCurrentItem(2);
                break;
            case R.id.all_iv:
                viewPager.setCurrentItem(3);
                break;

        }

    }
}
