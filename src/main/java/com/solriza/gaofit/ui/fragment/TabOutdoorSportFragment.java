/*
 * Shows outdoor-sport totals for one month at a time, above a tab strip with one
 * SportTrackRecordFragment page per key from DateUtil.getYearToMonthKey. The first visible resume
 * with a signed-in user builds the pages. After that, selecting a page, a refresh from a page, or
 * a sign-in or unit-change broadcast asks SportOutdoorPresenter to load the month at the current
 * position. The result comes back through loadSportSuccess. Each load runs only when no device is
 * bound or the bound type passes CmdHelper.isC16 or isC16_P; otherwise every field shows "--".
 */
package com.solriza.gaofit.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetooth.CmdHelper;
import com.solriza.gaofit.callback.SportOutdoorCallback;
import com.solriza.gaofit.model.OutdoorSportModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.presenter.SportOutdoorPresenter;
import com.solriza.gaofit.presenter.SportOutdoorPresenterImpl;
import com.solriza.gaofit.sp.DeviceSP;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.NumberUtil;
import com.solriza.gaofit.utils.SPUtil;
import com.solriza.gaofit.utils.SportUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_outdoor_sport)
public class TabOutdoorSportFragment extends BaseFragment implements SportOutdoorCallback, SportTrackRecordFragment.onRefreshListener {
    @ViewInject(R.id.total_num_tv)
    TextView totalNumTv;
    @ViewInject(R.id.total_time_tv)
    TextView totalTimeTv;
    @ViewInject(R.id.unit_tv)
    TextView unitTv;
    @ViewInject(R.id.avg_speed_tv)
    TextView avgSpeedTv;
    @ViewInject(R.id.total_mil_tv)
    TextView totalMilTv;
    @ViewInject(R.id.tabs)
    TabLayout tabs;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;
    String data;
    private List<String> dateLists;
    List<Fragment> fragments;
    private SportOutdoorPresenter presenter;
    SportBroadcastReceiver broadcastReceiver;
    /**
     * True once initData has started building the tabs; initData clears it again when no user is
     * signed in.
     */
    private boolean flag;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        broadcastReceiver = new SportBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solriza.gaofit" + ".SIGNIN");
        intentFilter.addAction("com.weitetech.wear.CHANGE_UNIT");
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // life of this fragment.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        // Passing this as the callback is how loaded results reach loadSportSuccess; the receiver
        // and the pager listener both use this presenter.
        presenter = new SportOutdoorPresenterImpl(getActivity(), this);
    }

    @Override
    public void loadSportSuccess(OutdoorSportModel model) {
        // A null model means nothing to show, so every field falls back to the "--" placeholders.
        if (model == null) {
            setInitText();
            return;
        }
        // A count of zero is shown as "--" rather than "0"; the same rule applies to mileage and
        // speed below.
        totalNumTv.setText(model.getTotalNumber() == 0 ? "--" : String.valueOf(model.getTotalNumber()));
        totalTimeTv.setText(model.getTotalTime() == null ? "--" : model.getTotalTime());
        // The unit label is hidden whenever mileage is zero, because the mileage field then shows
        // "--".
        unitTv.setVisibility(model.getTotalMileage() == 0 ? View.GONE : View.VISIBLE);
        // Metric shows the model's ready-made pace string and the raw mileage; imperial converts
        // both from kilometre values.
        if (SPUtil.unitIsMetric(WatchApplication.sApp)) {
            unitTv.setText(R.string.unit_km);
            avgSpeedTv.setText(model.getAvgMatchSpeed() == null ? "--" : model.getAvgMatchSpeed());
            totalMilTv.setText(model.getTotalMileage() != 0 ? String.valueOf(model.getTotalMileage()) : "--");
        } else {
            unitTv.setText(R.string.unit_mi);
            if (model.getTotalMileage() == 0) {
                totalMilTv.setText("--");
            } else {
                // Mileage is converted with km2mi and then passed to floatToString with 2 as its
                // second argument.
                String mi = NumberUtil.floatToString(NumberUtil.km2mi((float) model.getTotalMileage()), 2);
                totalMilTv.setText(mi);
            }
            if (model.getAvgSpeed() == 0) {
                avgSpeedTv.setText("--");
            } else {
                // seconds per mile from the average speed
                int sec = (int) (3600 / NumberUtil.km2mi((float) model.getAvgSpeed()));
                // Example: if km2mi returns 8.0 for the average speed, 3600 / 8 gives 450 seconds,
                // which formatRunningPace then renders. The int cast drops any fraction.
                String min = SportUtil.formatRunningPace(sec);
                avgSpeedTv.setText(min);
            }
        }
    }

    @Override
    public void onRefreshing() {
        // Reloads the month under the pager's current page. It relies on dateLists having been
        // filled by initData.
        BleDevice bind = DeviceSP.getBindDevice(getContext());
        if (bind == null||CmdHelper.isC16(bind.getType())||CmdHelper.isC16_P(bind.getType()))
            presenter.loadSport(dateLists.get(viewPager.getCurrentItem()));
        else setInitText();

    }

    /**
     * Resets all four values to "--" and hides the unit label. Used when the model is null or the
     * bound device type is not one that loads data.
     */
    private void setInitText() {
        totalMilTv.setText("--");
        totalNumTv.setText("--");
        totalTimeTv.setText("--");
        avgSpeedTv.setText("--");
        unitTv.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes initData build the tabs once per instance, on a visible resume with a
        // signed-in user; later resumes keep the existing tabs.
        if (!isHidden() && !flag) {
            flag = true;
            initData();
        }
    }

    private void initData() {
        // The month keys are read before the user check, so dateLists is filled even when no tabs
        // get built.
        dateLists = DateUtil.getYearToMonthKey(new Date());
        List<String> tageList = new ArrayList<>();
        // With no signed-in user, no tabs are built. The flag is cleared, so a later resume
        // retries.
        if (WatchApplication.user == null) {
            flag = false;
            return;
        }
        BleDevice bind = DeviceSP.getBindDevice(getContext());
        if (bind == null||CmdHelper.isC16(bind.getType())||CmdHelper.isC16_P(bind.getType()))
            presenter.loadSport(dateLists.get(0));
        else setInitText();
        // Between 3 and 7 keys get fixed tabs; any other count, such as 1 or 12, scrolls. For
        // example, 5 keys give fixed tabs.
        if (dateLists.size() > 2 && dateLists.size() <= 7) {
            tabs.setTabMode(TabLayout.MODE_FIXED);
        } else tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        fragments = new ArrayList<>();
        for (int i = 0; i < dateLists.size(); i++) {
            // The tab title is the text after the first hyphen in the key. With no hyphen, indexOf
            // returns -1 and substring(0) keeps the whole key.
            tageList.add(dateLists.get(i).substring(dateLists.get(i).indexOf("-") + 1));
            // Each page gets this fragment as its refresh listener, which is how onRefreshing is
            // reached.
            fragments.add(SportTrackRecordFragment.newInstance(dateLists.get(i), this));
        }
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getContext(), getChildFragmentManager(), fragments, tageList);
        viewPager.setAdapter(fragmentAdapter);
        // Changing pages reloads the totals for the month at the new position, using the same
        // device check as the first load.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BleDevice bind = DeviceSP.getBindDevice(getContext());
                if (bind == null||CmdHelper.isC16(bind.getType())||CmdHelper.isC16_P(bind.getType()))
                    presenter.loadSport(dateLists.get(position));
                else setInitText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab titles come from FragmentAdapter.getPageTitle once the pager is linked.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    class SportBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Without dateLists the tabs were never built, so there is no month to reload. A unit
            // change needs a reload because loadSportSuccess picks metric or imperial output at
            // render time.
            if (dateLists != null && (("com.solriza.gaofit" + ".SIGNIN").equals(action)||"com.weitetech.wear.CHANGE_UNIT".equals(action))) {
                BleDevice bind = DeviceSP.getBindDevice(getContext());
                if (bind == null||CmdHelper.isC16(bind.getType())||CmdHelper.isC16_P(bind.getType()))
                    presenter.loadSport(dateLists.get(viewPager.getCurrentItem()));
                else setInitText();
            }
        }
    }

    /**
     * Serves the page fragments and their titles from two parallel lists that initData builds in
     * the same loop, so they share indexes and length.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private Context mContext;
        private List<String> TAB_TITLES;
        private List<Fragment> fragments;

        public FragmentAdapter(Context mContext, FragmentManager fm, List<Fragment> fragments, List<String> tagList) {
            super(fm);
            this.mContext = mContext;
            this.fragments = fragments;
            TAB_TITLES = tagList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The empty body replaces FragmentPagerAdapter's default, which detaches the page
         * fragment, so pages that leave the window stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
