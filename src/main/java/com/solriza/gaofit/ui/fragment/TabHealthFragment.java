/*
 * Shows today's health summary (steps against target, sleep, heart rate, blood oxygen, weight)
 * together with a card for the bound watch's connection state and battery. loadView fills the
 * summary from the bound device in DeviceSP, DBHelper and CacheHelper, and setDeviceShow fills the
 * device card. Both run again from onResume, pull-to-refresh, onActivityResult and the two
 * broadcast receivers. Those receivers are registered in onViewCreated and unregistered in
 * onDestroyView. Several pieces of state are shared: the inherited bleDevice field, which is
 * re-read from DeviceSP before most uses; userHealth, which holds values across redraws; and
 * WatchApplication's dataSyncStatus and recentSyn*Time values, which drive the sync spinner and
 * throttle sync requests.
 */
package com.solriza.gaofit.ui.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.clj.fastble.utils.LogUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetooth.CmdHelper;
import com.solriza.gaofit.callback.HealthCallback;
import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRate;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.db.SleepDetails;
import com.solriza.gaofit.db.WeightDetails;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.model.AppVersionModel;
import com.solriza.gaofit.model.SportDetailModel;
import com.solriza.gaofit.model.UserHealthModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.presenter.HeathPresenter;
import com.solriza.gaofit.presenter.HeathPresenterImpl;
import com.solriza.gaofit.sp.DeviceSP;
import com.solriza.gaofit.ui.activity.DeviceBloodOxygenActivity;
import com.solriza.gaofit.ui.activity.DeviceDetailActivity;
import com.solriza.gaofit.ui.activity.DeviceHRActivity;
import com.solriza.gaofit.ui.activity.DeviceSleepActivity;
import com.solriza.gaofit.ui.activity.DeviceSportActivity;
import com.solriza.gaofit.ui.activity.MessageAlertActivity;
import com.solriza.gaofit.ui.activity.NewWeightActivity;
import com.solriza.gaofit.ui.activity.RateChartActivity;
import com.solriza.gaofit.ui.activity.StepChartActivity;
import com.solriza.gaofit.ui.dialog.UpdateVersionDialog;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DensityUtil;
import com.solriza.gaofit.utils.NumberUtil;
import com.solriza.gaofit.utils.SPUtil;
import com.solriza.gaofit.utils.ScreenCaptureUtil;
import com.solriza.gaofit.utils.StringUtil;
import com.solriza.gaofit.utils.TextViewUtil;
import com.solriza.gaofit.utils.ToastUtil;
import com.solriza.gaofit.utils.ViewUtil;
import com.solriza.gaofit.view.BatteryView;
import com.xuexiang.xqrcode.XQRCode;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tab_health)
public class TabHealthFragment extends TabBaseDeviceFragment implements SwipeRefreshLayout.OnRefreshListener, HealthCallback {

    public static boolean isShow = false;

    /**
     * These injected views are used below without null checks, so every method that touches them
     * must run while the fragment's view exists.
     */
    @ViewInject(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.statusBar) View statusBar;

    @ViewInject(R.id.target_steps_tv) TextView mTargetStepsTv;
    @ViewInject(R.id.current_steps_tv) TextView mCurrentStepsTv;
    @ViewInject(R.id.sleep_duration_tv) TextView mSleepDurationTv;
    @ViewInject(R.id.sleep_rl) RelativeLayout mSleepRl;
    @ViewInject(R.id.spo_rl) RelativeLayout mSpoRL;
    @ViewInject(R.id.sleep_quality_tv) TextView mSleepQualityTv;
    @ViewInject(R.id.lately_HR_tv) TextView mLatelyHRTv;
    /**
     * Shows the average blood oxygen, which comes from the avg_spo_tv id. It is paired with
     * recentSpoTv, which shows the latest reading.
     */
    @ViewInject(R.id.avg_spo_tv) TextView ageBoTv;
    @ViewInject(R.id.current_weight_tv) TextView mCurrentWeightTv;
    @ViewInject(R.id.record_date_tv) TextView mRecordDateTv;
    @ViewInject(R.id.avg_HR_tv) TextView mAvgHRTv;
    @ViewInject(R.id.recent_spo_tv) TextView recentSpoTv;
    @ViewInject(R.id.imgvDevice) ImageView imgvDevice;
    @ViewInject(R.id.tvDeviceName) TextView tvDeviceName;
    @ViewInject(R.id.tvDeviceStatus) TextView tvDeviceStatus;
    @ViewInject(R.id.viewAddDevice) View viewAddDevice;
    @ViewInject(R.id.viewDevice) View viewDevice;
    @ViewInject(R.id.viewBattery) BatteryView viewBattery;
    @ViewInject(R.id.battery_tv) TextView batteryTv;
    /**
     * The sync spinner. Its visibility also serves as the "spinner running" flag: setImglLoading's
     * timeout only hides it when it is VISIBLE, and loadView only restarts it when it is GONE.
     */
    @ViewInject(R.id.loading_iv) ImageView loadingIv;
    @ViewInject(R.id.connectIv) ImageView connectIv;
    @ViewInject(R.id.device_tv)TextView deviceTv;
    @ViewInject(R.id.RlDevice) RelativeLayout RlDevice;

    private boolean isUpData = true;

    private HeathPresenter presenter;
    /**
     * Created lazily by loadView or onResume and reused on every redraw. Any field that a branch
     * does not set keeps its value from an earlier redraw.
     */
    private UserHealthModel userHealth;
    /**
     * A rotate animation loaded in initView. The LinearInterpolator set there keeps the spin at a
     * steady speed instead of easing in and out.
     */
    private Animation animation;
    private int step;
    private Timer timer;
    private boolean isConnect;
    private UpdateVersionDialog updateVersionDialog,updateDialog;
    private BleBraceletReceiver bleBraceletReceiver;
    private boolean isFirst = false;
    /**
     * Guards setPermission so the call-log permission is requested at most once per fragment
     * instance.
     */
    private boolean isFirstConnect = false;

    /**
     * Reacts to the phone's Bluetooth adapter switching on or off. For states other than on and
     * off (turning on, turning off), nothing happens.
     */
    private BroadcastReceiver bleStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // If the extra is missing, the default 0 matches neither STATE_OFF (10) nor
                // STATE_ON (12), so the broadcast is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state != BluetoothAdapter.STATE_OFF) {
                    if (state == BluetoothAdapter.STATE_ON && bleDevice != null) {
                        LogUtils.d("bleStatusBroadcastReceiver BluetoothAdapter.STATE_ON");
                        // The reconnect only runs for devices where CmdHelper.isC7S reports true,
                        // and only while the fragment is attached. Other device types wait for
                        // onResume or another trigger.
                        if (isAdded() && CmdHelper.isC7S(bleDevice.getType())) {
                            CmdHelper.connectDevice(WatchApplication.sApp, bleDevice.getType(), bleDevice.getMac());
                        }
                    }
                } else {
                    // The view changes mirror case 4 of setDeviceShow, and also stop the sync
                    // spinner.
                    loadingIv.setVisibility(View.GONE);
                    loadingIv.clearAnimation();
                    viewBattery.setVisibility(View.GONE);
                    batteryTv.setVisibility(View.GONE);
                    connectIv.setVisibility(View.GONE);
                    tvDeviceStatus.setVisibility(View.VISIBLE);
                    tvDeviceStatus.setText(R.string.device_connect_status_bluetooth_not_open);
                    if (isAdded() && bleDevice != null && CmdHelper.isC7S(bleDevice.getType())) {
                        // Rebroadcasts a GATT disconnect for this device type. BleBraceletReceiver
                        // below also listens for it, so setDeviceShow and loadView redraw the
                        // card.
                        mActivity.sendBroadcast(new Intent("cn.wiite.ble.ACTION_GATT_DISCONNECTED"));
                    }
                }
            }
        }
    };


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // presenter must exist before any broadcast can arrive, because BleBraceletReceiver calls
        // presenter.loadDeviceImg. Registering the receivers last keeps that order.
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh.setOnRefreshListener(this);
        // The fragment is passed as the HealthCallback, so the presenter's results come back
        // through loadDeviceImgSuccess and hasNewVersion.
        presenter = new HeathPresenterImpl(mActivity, this);

        initView();

        // A new receiver instance is made each time the view is created. Each registration here is
        // undone in onDestroyView, so the counts must stay paired.
        bleBraceletReceiver = new BleBraceletReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS");
        filter.addAction("cn.wiite.ble.ACTION_GATT_DISCONNECTED");
        filter.addAction("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE");
        filter.addAction("cn.wiite.ble.ACTION_CONNECT_FAIL");
        filter.addAction("cn.wiite.ble.ACTION_SCAN_TIMEOUT");
        filter.addAction("com.solriza.gaofit.sport.now");
        filter.addAction("com.solriza.gaofit.heart.rate.now");
        filter.addAction("com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS");
        filter.addAction("com.solriza.gaofit.CLEAR_HIS_DATA");
        filter.addAction("com.solriza.gaofit.REFRESH_HEALTH_VIEW");
        filter.addAction("com.solriza.gaofit.DEVICE_STATUS_CONNECTING");
        filter.addAction("com.solriza.gaofit.DEVICE_STATUS_FAIL");
        filter.addAction("com.solriza.gaofit.DEVICE_STATUS_SUCCESS");
        filter.addAction("com.solriza.gaofit.DEVICE_STATUS_NOT_CONNECTED");
        filter.addAction("com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_DISABLE");
        filter.addAction("com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_NOT_OPEN");
        filter.addAction("com.weitetech.wear.UPDATE_DEVICE_NAME");
        filter.addAction("cn.wiite.ble.ACTION_DISCONNECT_DEVICE");
        filter.addAction("com.solriza.gaofit.battery");
        filter.addAction("com.solriza.gaofit.REFRESH_SPORT_TARGET");
        filter.addAction("com.solriza.gaofit.REFRESH_PROFILE");
        filter.addAction("com.solriza.gaofit.UPDATE_DEVICE_INFO_SUCCESS");
        filter.addAction("com.solriza.gaofit.UNBIND_BLE_DEVICE");
        // ACTION_STATE_CHANGED is a system broadcast, so this receiver is registered through the
        // plain registerReceiver instead of the not-exported variant used below.
        IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

        mActivity.registerReceiver(bleStatusBroadcastReceiver, stateFilter);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these custom actions. Broadcasts
        // sent by this app through mActivity still reach the receiver.
        ContextCompat.registerReceiver(mActivity, bleBraceletReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private void initView() {
        // Sets up static view state once per view: the refresh colour, the status-bar spacer, the
        // spinner animation and the arrow side for mirrored layouts.
        swipeRefresh.setColorSchemeColors(mActivity.getColor(R.color.colorAccent));
        int statusBarHeight = DensityUtil.getStatusBarHeightCompat(mActivity);
        // The cast requires statusBar's parent in the layout to be a RelativeLayout. Any other
        // parent throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        // Sizing the spacer to the system status bar height pushes the content below a translucent
        // status bar.
        params.height = statusBarHeight;
        statusBar.setLayoutParams(params);

        animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
        animation.setInterpolator(new LinearInterpolator());

        // When ViewUtil.isUIInversion is true, next_left is placed as the end drawable of
        // deviceTv.
        if(ViewUtil.isUIInversion()){
            deviceTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.next_left, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BleDevice device = DeviceSP.getBindDevice(WatchApplication.sApp);
        if (device != null) {
            presenter.loadDeviceImg();
            LogUtil.d(" onResume", "bleDevice不为空");
            loadView();
            setDeviceShow();
            int status = CmdHelper.getConnectStatus(device.getType());
            // Status 1 is connecting and 2 is connected, matching setDeviceShow. So, for example,
            // status 0 or 3 starts a new connectDevice call on every resume.
            if (status != 2 && status != 1) {
                //重连
                LogUtils.d("开始连接设备");
                CmdHelper.connectDevice(WatchApplication.sApp, device.getType(), device.getMac());
            }
        } else {
            // This branch repeats the weight formatting in loadView. If the format changes, both
            // copies need the same change.
            initNoLogin();
            String weight = WatchApplication.sApp.getString(R.string.selected_weight) + ":--";
            String weightTime = "--";
            WeightDetails weightDetails = DBHelper.latelyWeight();
            if (weightDetails != null) {
                if (userHealth == null) {
                    userHealth = new UserHealthModel();
                }
                userHealth.setWeight(weightDetails.getWeight());
                userHealth.setWeightUpdateTime(weightDetails.getTime());
                weight = WatchApplication.sApp.getString(R.string.selected_weight) + ":";
                // The unit preference is read on every redraw, so switching units takes effect at
                // the next resume. The stored value is converted with NumberUtil.kg2lb for
                // imperial display.
                weight += SPUtil.unitIsMetric(WatchApplication.sApp) ? NumberUtil.floatToString(userHealth.getWeight(), 1) + "kg"
                        : NumberUtil.floatToString(NumberUtil.kg2lb(userHealth.getWeight()), 1) + "lb";
                weightTime = userHealth.getWeightUpdateTime();
            }
            mRecordDateTv.setText(weightTime);
            mCurrentWeightTv.setText(weight);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Starts the spinner and schedules a hide after 30 s. This timeout is also what re-enables
     * pull-to-refresh when no completion broadcast arrives. Callers disable swipeRefresh
     * themselves.
     */
    private void setImglLoading() {
        loadingIv.setVisibility(View.VISIBLE);
        loadingIv.startAnimation(animation);
        // A Handler made on the main thread posts back to it. The pending Runnable is not
        // cancelled anywhere here, so it still runs after a later call to setImglLoading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //关闭设备同步提示loading
                if (loadingIv.getVisibility() == View.VISIBLE) {
                    loadingIv.setVisibility(View.GONE);
                    loadingIv.clearAnimation();
                }
                swipeRefresh.setEnabled(true);
            }
        }, 30*1000);
    }

    @Override
    public void onRefresh() {
        //关闭刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                swipeRefresh.setRefreshing(false);
                // The device is re-read because it can be unbound during the 3 s delay. With none
                // bound, only the spinner is cleared.
                bleDevice = DeviceSP.getBindDevice(getContext());
                if (null == bleDevice) {
                    loadingIv.setVisibility(View.GONE);
                    loadingIv.clearAnimation();
                    LogUtils.d("未绑定设备");
                    return;
                }
                // Only double-CPU devices that are connected (status 2) get the spinner. Other
                // devices just stop the pull indicator.
                if (CmdHelper.isDoubleCPU(bleDevice.getType()) && CmdHelper.getConnectStatus(bleDevice.getType()) == 2) {
                    LogUtils.d("同步状态：刷新中");
                    setImglLoading();
                    swipeRefresh.setEnabled(false);
                }
            }
        }, 3 * 1000);

        presenter.loadDeviceImg();
        // loadView reassigns bleDevice from DeviceSP, so the check below sees the current binding.
        // Moving the check above this call would test a stale value.
        loadView();

        if (bleDevice != null && CmdHelper.isDoubleCPU(bleDevice.getType()) && CmdHelper.getConnectStatus(bleDevice.getType()) == 2) {
            // This START_SYNC_DATA carries no "cmd" extra, unlike the row-click requests further
            // down.
            Intent cmdIntent = new Intent("com.solriza.gaofit.START_SYNC_DATA");
            mActivity.sendBroadcast(cmdIntent);
        }
    }


    @Override
    public void loadDeviceImgSuccess() {
        bleDevice = DeviceSP.getBindDevice(getContext());
        if (bleDevice != null){
            if (TextUtils.isEmpty(bleDevice.getImgUrl())) {
                Glide.with(WatchApplication.sApp).load(R.mipmap.ic_default).into(imgvDevice);
            } else {
                Glide.with(WatchApplication.sApp).load(bleDevice.getImgUrl()).into(imgvDevice);
            }
        }
    }

    @Override
    public void hasNewVersion(final AppVersionModel model) {
        // A new dialog is built only if none exists or the previous one is not showing, so
        // repeated version callbacks do not stack dialogs.
        if (updateDialog == null ||updateDialog.getDialog()==null || !updateDialog.getDialog().isShowing()){
            updateDialog = UpdateVersionDialog.newInstance(model.getRemark(), WatchApplication.sApp.getString(R.string.upgrade_now));
            updateDialog.setOnClickListener(new UpdateVersionDialog.OnClickListener() {
                @Override
                public void confirm() {
                    // Confirm starts an activity for the model's file path, passed as the intent's
                    // data URI.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(model.getFilePath()));
                    startActivity(intent);
                }
            });
            updateDialog.show(mActivity.getSupportFragmentManager(), "updateVersion");
        }
    }

    private void loadView() {
        // Redraws the whole summary. It fills weight from the DB, returns early to the no-device
        // view when no named device is bound, picks the rows to show, updates the sync spinner,
        // then gathers today's values along one of two paths (single-CPU or double-CPU) and writes
        // every text, using "--" for zero or empty values.
        if (userHealth == null) {
            userHealth = new UserHealthModel();
        }

        String weight = WatchApplication.sApp.getString(R.string.selected_weight)+":--";
        String weightTime = "--";
        // Weight is handled before the device check, so the weight row is filled even when the
        // method returns early below.
        WeightDetails weightDetails = DBHelper.latelyWeight();
        if (weightDetails != null) {
            userHealth.setWeight(weightDetails.getWeight());
            userHealth.setWeightUpdateTime(weightDetails.getTime());
            weight = WatchApplication.sApp.getString(R.string.selected_weight)+":";
            weight += SPUtil.unitIsMetric(WatchApplication.sApp) ? NumberUtil.floatToString(userHealth.getWeight(),1) + "kg"
                    : NumberUtil.floatToString(NumberUtil.kg2lb(userHealth.getWeight()),1) + "lb";
            weightTime = userHealth.getWeightUpdateTime();
        }
        mRecordDateTv.setText(weightTime);
        mCurrentWeightTv.setText(weight);

        bleDevice = DeviceSP.getBindDevice(WatchApplication.sApp);
        // Returning here skips the target, rows, spinner and health values. initNoLogin resets
        // those texts to placeholders instead.
        if(bleDevice==null || TextUtils.isEmpty(bleDevice.getName())){
            initNoLogin();
            return;
        }
        // The target is copied from the device on every redraw. A change to the device's sport
        // target therefore shows at the next loadView.
        userHealth.setTarget(bleDevice.getSportTarget());
        if(CmdHelper.isDoubleCPU(bleDevice.getType()) && !TextUtils.isEmpty(bleDevice.getName())){
            mSleepRl.setVisibility(View.VISIBLE);
            // For C16 and N02 devices the SpO2 row is shown whatever the name. Other devices need
            // a name that is not "WATCH" and for which StringUtil.isContains is false. If neither
            // holds, mSpoRL keeps its earlier visibility in this branch.
            if (CmdHelper.isC16(bleDevice.getType()) || CmdHelper.isN02(bleDevice.getType())){
                mSpoRL.setVisibility(View.VISIBLE);
            }else if(!"WATCH".equals(bleDevice.getName())&&!StringUtil.isContains(bleDevice.getName())){
                mSpoRL.setVisibility(View.VISIBLE);
            }
        }else{
            mSleepRl.setVisibility(View.GONE);
            mSpoRL.setVisibility(View.GONE);
        }

        if (CmdHelper.isDoubleCPU(bleDevice.getType())) {
            // dataSyncStatus 2 marks a finished sync. It is reset to 0 here so that the spinner is
            // cleared only once. Status 1 keeps the spinner running and pull-to-refresh turned off
            // until a later broadcast reports completion or the 30 s spinner timeout ends.
            if (WatchApplication.dataSyncStatus == 2) {
                LogUtils.d("同步状态：成功");
                WatchApplication.dataSyncStatus = 0;
                loadingIv.clearAnimation();
                loadingIv.setVisibility(View.GONE);
                swipeRefresh.setEnabled(true);
            } else if (WatchApplication.dataSyncStatus == 1) {
                LogUtils.d("同步状态：同步中");
                if (loadingIv.getVisibility() == View.GONE) {
                    setImglLoading();
                }
                swipeRefresh.setEnabled(false);
            }
        }
        String sleepTime = mActivity.getString(R.string.sleep_score)+":--";
        // The device's step and heart-rate counts are used only when its update date string equals
        // today's date in exactly this "yyyy-MM-dd" format. Otherwise both are zeroed so totals
        // from an earlier day are not shown.
        String date = DateUtil.format(new Date(), "yyyy-MM-dd");
        if (bleDevice != null) {
            LogUtils.d("步数日期：" + bleDevice.getUpdateDate());
            LogUtils.d("当前步数：" + bleDevice.getStep());
            LogUtils.d("当前心率：" + bleDevice.getHr());
            if (date.equals(bleDevice.getUpdateDate())) {
                userHealth.setStep(bleDevice.getStep());
                // A heart rate of 0 from the device is skipped, so an earlier lastHR in userHealth
                // stays. On the single-CPU path it is overwritten again below.
                if (bleDevice.getHr() > 0) {
                    userHealth.setLastHR(bleDevice.getHr());
                }
            } else {
                userHealth.setStep(0);
                userHealth.setLastHR(0);
            }
            if (!CmdHelper.isDoubleCPU(bleDevice.getType())) {

                // Single-CPU devices get today's values from the local database instead of the
                // cache. The last list element is used as the latest heart rate.
                List<HeartRate> heartRateList = DBHelper.getHeartRate(new Date());
                SportDetailModel sportDetailModel = DBHelper.getTimeHeartStep(new Date());

                int lastHR = 0;
                if (heartRateList != null && heartRateList.size() > 0) {
                    lastHR = heartRateList.get(heartRateList.size() - 1).getHr();
                    LogUtils.e("当前心率:" + lastHR);
                    int num = 0;
                    int maxHR = 0;
                    int minHR = 0;
                    int sumHR = 0;
                    // num counts only positive readings, while sumHR adds every reading. For
                    // example, readings 70, 65 and 80 give num 3, sum 215, an integer average of
                    // 71, a min of 65 and a max of 80.
                    for (HeartRate heartRate : heartRateList) {
                        if (heartRate.getHr() > 0){
                            num ++;
                        }
                        sumHR += heartRate.getHr();
                        if (minHR == 0 || heartRate.getHr() < minHR){
                            minHR = heartRate.getHr();
                        }
                        if (maxHR == 0 || heartRate.getHr() > maxHR){
                            maxHR = heartRate.getHr();
                        }
                    }
                    LogUtils.d("当前心率个数："+num+"当前心率:"+sumHR);
                    // The num > 0 check avoids dividing by zero when every reading is 0. If the
                    // list is empty, avg, min and max are not touched and keep their earlier
                    // values.
                    userHealth.setAvgHR(num > 0 ? sumHR/num : 0);
                    userHealth.setMinHR(minHR);
                    userHealth.setMaxHR(maxHR);
                }

                // Database steps replace the device's count only when positive. A zero total
                // leaves the value set from the device above.
                if (sportDetailModel.getStep() > 0) {
                    userHealth.setStep(sportDetailModel.getStep());
                    userHealth.setCalorie(sportDetailModel.getCalorie());
                    userHealth.setDistance(sportDetailModel.getDistance());
                }
                // Written unconditionally, so this path shows 0 (rendered as "--") when today's
                // list is empty, even if the device reported a heart rate.
                userHealth.setLastHR(lastHR);

            } else {

                // The daily sleep record is looked up by a "yyyyMMdd" key, which is a different
                // format from the "yyyy-MM-dd" comparison above.
                SleepDetails sleepDetails = DBHelper.getHisDaySleep(DateUtil.format(new Date(), "yyyyMMdd"));
                if (sleepDetails != null) {
                    userHealth.setSleepQuality(sleepDetails.getSleepFraction());
                    userHealth.setSleepDuration(DateUtil.minuteFormatTime(sleepDetails.getSleepDuration()));
                }else {
                    // A missing record clears both values, so sleep from an earlier day or device
                    // is not carried over. The null duration becomes "--" below.
                    userHealth.setSleepDuration(null);
                    userHealth.setSleepQuality(0);
                }

                // Average heart rate and both blood-oxygen values are reset to 0 when the cache
                // has no entry for today, for the same reason.
                HeartRateDayModel rateDayModel = CacheHelper.getHeartRate(new Date());
                if (rateDayModel != null) {
                    userHealth.setAvgHR(rateDayModel.getAvgHR());
                }else {
                    userHealth.setAvgHR(0);
                }

                BloodOxygenModel bloodOxygen = CacheHelper.getAllBloodOxygenModel(new Date());
                if (bloodOxygen != null) {
                    userHealth.setAvgBloodOxygen(bloodOxygen.getAvgBloodOxygen());
                    userHealth.setNewBooldOxygen(bloodOxygen.getLastBloodOxygen());
                }else {
                    userHealth.setAvgBloodOxygen(0);
                    userHealth.setNewBooldOxygen(0);
                }
            }
        }

        String sleepDuration = "--";

        // Zero and empty values are shown as "--". The checks only test for positive numbers or
        // non-empty strings.
        if (!TextUtils.isEmpty(userHealth.getSleepDuration())) {
            sleepDuration = userHealth.getSleepDuration();
        }

        if (userHealth.getSleepQuality() > 0) {
            sleepTime = WatchApplication.sApp.getString(R.string.sleep_score)+":" + userHealth.getSleepQuality()+ WatchApplication.sApp.getString(R.string.scored);
        }
        String target;
        // The target shown is userHealth.getTarget, set at the top from the same device. A target
        // of 0 or below displays "--".
        if (bleDevice != null && bleDevice.getSportTarget() > 0){
            target = WatchApplication.sApp.getString(R.string.target_step_label) + userHealth.getTarget();
        }else{
            target = WatchApplication.sApp.getString(R.string.target_step_label) + "--";
        }
        mTargetStepsTv.setText(target);
        // A step count of 0 is displayed as "--", so a day with zero steps looks the same as a day
        // with no data.
        mCurrentStepsTv.setText(userHealth.getStep()==0?WatchApplication.sApp.getString(R.string.current_steps)+":--":WatchApplication.sApp.getString(R.string.current_steps)+ ":" + String.valueOf(userHealth.getStep()));
        mSleepDurationTv.setText(WatchApplication.sApp.getString(R.string.sleep_duration_label) + sleepDuration);
        mSleepQualityTv.setText(sleepTime);

        // The placeholder uses a full-width colon, while the value form uses ASCII ": ".
        // initNoLogin uses the same placeholder.
        String avgHR = WatchApplication.sApp.getString(R.string.avg_hr_label)+"：--";
        if (userHealth.getAvgHR() > 0) {
            avgHR = WatchApplication.sApp.getString(R.string.avg_hr_label) + ": " + userHealth.getAvgHR();
        }
        mAvgHRTv.setText(avgHR);

        String lateHR = WatchApplication.sApp.getString(R.string.last_hr_label)+":--";
        if (userHealth.getLastHR() > 0) {
            lateHR = WatchApplication.sApp.getString(R.string.last_hr_label)+":" + userHealth.getLastHR();
        }

        mLatelyHRTv.setText(lateHR);
        // Average and latest blood oxygen are shown as whole values followed by "%". Each falls
        // back to "--" separately.
        String avgSPO = mActivity.getString(R.string.mean_blood_oxygen)+":--";
        String newSPO = WatchApplication.sApp.getString(R.string.current_blood_oxygen)+":--";
        if (userHealth.getAvgBloodOxygen() > 0) {
            avgSPO = mActivity.getString(R.string.mean_blood_oxygen) + ":"
                    + userHealth.getAvgBloodOxygen()+"%";
        }

        ageBoTv.setText(avgSPO);
        if (userHealth.getNewBooldOxygen() > 0) {
            newSPO = WatchApplication.sApp.getString(R.string.current_blood_oxygen) + ":"
                    + userHealth.getNewBooldOxygen()+"%";
        }
        recentSpoTv.setText(newSPO);

    }


    private void setDeviceShow() {
        // Redraws the device card. The device is re-read first, a device without a name falls back
        // to the add-device view, and then the connection status from CmdHelper chooses which
        // views show.
        bleDevice = DeviceSP.getBindDevice(WatchApplication.sApp);
        if(bleDevice==null || TextUtils.isEmpty(bleDevice.getName())){
            initNoLogin();
            return;
        }
            viewDevice.setVisibility(View.VISIBLE);
            viewAddDevice.setVisibility(View.GONE);
            // The name is sized to fit the screen width minus 175 dp converted to pixels. This
            // leaves room for the image and status views beside it.
            int width = ScreenCaptureUtil.getScreenWidth(mActivity)- ViewUtil.dip2px(WatchApplication.sApp,175);
            TextViewUtil.reSizeTextView(tvDeviceName,bleDevice.getName(),width);
            tvDeviceName.setText(bleDevice.getName());

            LogUtils.d("设备蓝牙地址：" + bleDevice.getMac());
            if (!TextUtils.isEmpty(bleDevice.getImgUrl())) {
                // An image URL containing "unknown" maps to the default icon. An empty URL leaves
                // whatever image is already set.
                if (bleDevice.getImgUrl().contains("unknown")){
                    Glide.with(WatchApplication.sApp).load(R.mipmap.ic_default).into(imgvDevice);
                }else{
                    Glide.with(WatchApplication.sApp).load(bleDevice.getImgUrl()).into(imgvDevice);
                }
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Status is only checked while the adapter exists and is enabled. Otherwise the else
            // branch shows the "Bluetooth not open" text regardless of status.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {

                int status = CmdHelper.getConnectStatus(bleDevice.getType());
                LogUtils.d("连接状态：" + status);
                // Codes as handled here: 0 not connected, 1 connecting, 2 connected, 3 failed, 4
                // Bluetooth not open. Any other value leaves the card as it was.
                switch (status) {
                    case 0:
                        viewBattery.setVisibility(View.GONE);
                        batteryTv.setVisibility(View.GONE);
                        connectIv.setVisibility(View.GONE);
                        tvDeviceStatus.setText(R.string.device_connect_status_not_connected);
                        tvDeviceStatus.setVisibility(View.VISIBLE);
                        break;
                    case 2:

                        // The first time the card shows as connected, this asks for the call-log
                        // permission. setPermission's own guards keep it from asking again.
                        setPermission();//连接成功获取读取通话记录权限，禁止后不在申请权限

                        batteryTv.setVisibility(View.VISIBLE);
                        // N02 devices hide the percentage text but keep the battery bar and
                        // connect icon.
                        if (CmdHelper.isN02(bleDevice.getType())) {
                            isConnect = true;
                            batteryTv.setVisibility(View.GONE);
                        }
                        viewBattery.setVisibility(View.VISIBLE);
                        connectIv.setVisibility(View.VISIBLE);

                        tvDeviceStatus.setVisibility(View.GONE);
                        tvDeviceStatus.setText(R.string.bracelet_status_connected);

                        connectIv.setImageResource(R.mipmap.home_bt_connect);
                        viewBattery.setProgress(bleDevice.getBattery());
                        // A battery value of 0 shows an empty label instead of "0%".
                        batteryTv.setText((bleDevice.getBattery()==0?"":bleDevice.getBattery()+"%"));
                        // Fragment.getResources throws when the fragment is not attached, which is
                        // why the colour changes are guarded by isAdded.
                        if(isAdded()){
                            // Colour bands: 0 or below is unknown, drawn as a full bar in the
                            // unknown colour; 50 and up is fill; 15 to 49 is middle; below 15 is
                            // low. For example, 30 is middle and 10 is low.
                            if (bleDevice.getBattery()<=0) {
                                viewBattery.setBorderColor(getResources().getColor(R.color.battery_unknown));
                                viewBattery.setProgressColor(getResources().getColor(R.color.battery_unknown));
                                viewBattery.setProgress(100);
                            } else if (bleDevice.getBattery() >= 50) {
                                viewBattery.setBorderColor(getResources().getColor(R
                                        .color.battery_fill));
                                viewBattery.setProgressColor(getResources().getColor(R
                                        .color.battery_fill));
                            } else if (bleDevice.getBattery() >= 15) {
                                viewBattery.setBorderColor(getResources().getColor(R
                                        .color.battery_middle));
                                viewBattery.setProgressColor(getResources().getColor(R
                                        .color.battery_middle));
                            } else {
                                viewBattery.setBorderColor(getResources().getColor(R
                                        .color.battery_low));
                                viewBattery.setProgressColor(getResources().getColor(R
                                        .color.battery_low));
                            }
                        }

                        // For double-CPU devices the spinner follows data sync (dataSyncStatus in
                        // loadView), so a connection alone does not stop it. Other devices stop it
                        // as soon as they connect.
                        if (!CmdHelper.isDoubleCPU(bleDevice.getType())) {
                            loadingIv.clearAnimation();
                            loadingIv.setVisibility(View.GONE);
                            LogUtils.d("连接成功");
                            swipeRefresh.setEnabled(true);
                        }
                        break;
                    case 1:
                        viewBattery.setVisibility(View.GONE);
                        batteryTv.setVisibility(View.GONE);
                        connectIv.setVisibility(View.GONE);
                        tvDeviceStatus.setText(R.string.device_connect_status_connecting);
                        tvDeviceStatus.setVisibility(View.VISIBLE);
                        break;
                    // A failed connection shows only the disconnect icon. The status text is set
                    // but hidden, and the spinner stops so it does not wait for the 30 s timeout.
                    case 3:
                        viewBattery.setVisibility(View.GONE);
                        batteryTv.setVisibility(View.GONE);
                        connectIv.setVisibility(View.VISIBLE);
                        connectIv.setImageResource(R.mipmap.home_bt_disconnect);
                        tvDeviceStatus.setText(R.string.device_connect_status_fail);
                        tvDeviceStatus.setVisibility(View.GONE);
                        loadingIv.clearAnimation();
                        loadingIv.setVisibility(View.GONE);
                        break;
                    case 4:
                        viewBattery.setVisibility(View.GONE);
                        batteryTv.setVisibility(View.GONE);
                        connectIv.setVisibility(View.GONE);
                        tvDeviceStatus.setText(R.string.device_connect_status_bluetooth_not_open);
                        tvDeviceStatus.setVisibility(View.VISIBLE);
                        break;

                }
            } else {
                // Reached when the adapter is missing or disabled. The status text changes, but
                // its visibility and connectIv are left as they were.
                viewBattery.setVisibility(View.GONE);
                batteryTv.setVisibility(View.GONE);
                tvDeviceStatus.setText(R.string.device_connect_status_bluetooth_not_open);
            }



    }


    private void setPermission() {
        // isFirstConnect is set before the preference is checked, so no further attempt happens in
        // this fragment instance even if the request is skipped.
        if(isFirstConnect){
            return;
        }
        isFirstConnect = true;
        // The tip strings give the title, the message, the cancel label and the settings label for
        // the explanation PermissionsUtil shows.
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(WatchApplication.sApp.getResources().getString(R.string.title_help), WatchApplication.sApp.getResources().getString(R.string.current_permission_miss),
                WatchApplication.sApp.getResources().getString(R.string.dialog_cancel), WatchApplication.sApp.getResources().getString(R.string.title_setting));
        // CLOSE_READ_CALL_LOG is stored when the user denies READ_CALL_LOG. After that the
        // permission is not requested again on any later connection, because the preference
        // persists.
        if(!SPUtil.getBoolean(WatchApplication.sApp,"CLOSE_READ_CALL_LOG",false)){
            PermissionsUtil.requestPermission(WatchApplication.sApp, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    if (Arrays.asList(permissions).contains(Manifest.permission.READ_CALL_LOG)){
                        LogUtils.d("通话记录权限");
                        SPUtil.setBoolean(WatchApplication.sApp,"CLOSE_READ_CALL_LOG",true);
                    }

                }
            }, new String[]{Manifest.permission.READ_CALL_LOG}, true, tipInfo);
        }

    }

    /**
     * 未登录初始化
     */
    private void initNoLogin() {
        // Resets the summary texts to placeholders, hides the sleep and SpO2 rows, and swaps the
        // device card for the add-device card. The weight views, recentSpoTv and the battery views
        // are not touched, so callers set weight separately.
        imgvDevice.setImageResource(R.mipmap.ic_default);
        mSleepRl.setVisibility(View.GONE);
        mSpoRL.setVisibility(View.GONE);
        String target = WatchApplication.sApp.getString(R.string.target_step_label)+"--";
        mTargetStepsTv.setText(target);
        mCurrentStepsTv.setText(WatchApplication.sApp.getString(R.string.current_steps)+":--");
        mSleepQualityTv.setText(WatchApplication.sApp.getString(R.string.sleep_score)+":--");
        mLatelyHRTv.setText(WatchApplication.sApp.getString(R.string.last_hr_label)+ ":--");
        String mean_hr = WatchApplication.sApp.getString(R.string.avg_hr_label) + "：--";
        mAvgHRTv.setText(mean_hr);
        String treatment = mActivity.getString(R.string.mean_blood_oxygen) + ":";
        ageBoTv.setText(treatment + " --");

        mSleepDurationTv.setText(mActivity.getString(R.string.sleep_duration_label)+":--");
        viewDevice.setVisibility(View.GONE);
        viewAddDevice.setVisibility(View.VISIBLE);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bind(requestCode, resultCode, data);
        bleDevice = DeviceSP.getBindDevice(WatchApplication.sApp);
        // A device with a MAC starts the spinner and locks pull-to-refresh. They are released by
        // the 30 s timeout or by a later redraw that sees the sync finished.
        if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getMac())) {
            setImglLoading();
            swipeRefresh.setEnabled(false);
        }
        loadView();
    }


    @Event(R.id.stepLl)
    private void stepLlClick(View view) {
        if (!isLoginAndShowToast()) {
            return;
        }
        // Uses the bleDevice field as last set by loadView, setDeviceShow or the receivers. It is
        // not re-read here.
        if (bleDevice == null) {
            return;
        }
        if (!CmdHelper.isDoubleCPU(bleDevice.getType())) {
            if (isAdded()){
                startActivity(new Intent(mActivity, StepChartActivity.class));
            }
        } else {
            if (isAdded()){
                if (!TextUtils.isEmpty(bleDevice.getName())) {
                    Intent intent = new Intent(mActivity, DeviceSportActivity.class);
                    // Sync requests are limited to one per 30 s per data type. For example, if the
                    // last step sync was 20 s ago, no broadcast is sent but the screen still
                    // opens. cmd 1 goes with recentSynStepTime.
                    if (CmdHelper.getConnectStatus(bleDevice.getType()) == 2 && System.currentTimeMillis() - WatchApplication.recentSynStepTime > 30 * 1000) {
                        if (isAdded()) {
                            Intent cmdIntent = new Intent("com.solriza.gaofit.START_SYNC_DATA");
                            cmdIntent.putExtra("cmd", 1);
                            mActivity.sendBroadcast(cmdIntent);
                        }
                    }
                    intent.putExtra("step", userHealth.getStep());
                    intent.putExtra("target", bleDevice.getSportTarget());
                    startActivity(intent);
                }
            }
        }
    }

    @Event(R.id.sleepLl)
    private void sleepLlClick(View view) {
        if (!isLoginAndShowToast()) {
            return;
        }
        Intent intent = new Intent(mActivity, DeviceSleepActivity.class);
        if (CmdHelper.getConnectStatus(bleDevice.getType()) == 2 && System.currentTimeMillis() - WatchApplication.recentSynSleepTime > 30 * 1000) {
            Intent cmdIntent = new Intent("com.solriza.gaofit.START_SYNC_DATA");
            cmdIntent.putExtra("cmd", 3);
            mActivity.sendBroadcast(cmdIntent);
        }
        startActivity(intent);
    }

    @Event(R.id.spo_rl)
    private void spoRlClick(View view) {
        Intent intent = new Intent(mActivity, DeviceBloodOxygenActivity.class);
        if (isLoginAndShowToast()){
            if (CmdHelper.getConnectStatus(bleDevice.getType()) == 2 && System.currentTimeMillis() - WatchApplication.recentSynBloodOxygenTime > 30 * 1000) {
                Intent cmdIntent = new Intent("com.solriza.gaofit.START_SYNC_DATA");
                cmdIntent.putExtra("cmd", 4);
                mActivity.sendBroadcast(cmdIntent);
            }
            startActivity(intent);
        }

    }

    @Event(R.id.hrRl)
    private void hrRlClick(View view) {
        if (!isLoginAndShowToast()){
            return;
        }
        if (bleDevice==null){
            return;
        }
        // N02, C16 and C16_P devices use the device heart-rate screen with a cmd 2 sync throttled
        // by recentSynHeartRateTime. Any other device opens the local rate chart.
        if (CmdHelper.isN02(bleDevice.getType()) || CmdHelper.isC16(bleDevice.getType())|| CmdHelper.isC16_P(bleDevice.getType())) {
            if(!isAdded() || TextUtils.isEmpty(bleDevice.getName())){
                return;
            }
            Intent intent = new Intent(mActivity, DeviceHRActivity.class);
            if (CmdHelper.getConnectStatus(bleDevice.getType()) == 2 && System.currentTimeMillis() - WatchApplication.recentSynHeartRateTime > 30 * 1000) {
                Intent cmdIntent = new Intent("com.solriza.gaofit.START_SYNC_DATA");
                cmdIntent.putExtra("cmd", 2);
                mActivity.sendBroadcast(cmdIntent);
            }
            startActivity(intent);
        } else {
            if(isAdded()){
                startActivity(new Intent(mActivity, RateChartActivity.class));
            }
        }
    }

    @Event(R.id.WeightLl)
    private void WeightLlClick(View view) {
        if(isAdded()){
            startActivity(new Intent(mActivity, NewWeightActivity.class));
        }
    }


    @Event(value = R.id.viewDevice)
    private void viewDeviceClick(View view) {
        // The first tap with the preference unset stores it, sets permissionJumpType to 2 and
        // opens the message-alert screen. Since the preference persists, later taps go straight to
        // the device details.
        if (!SPUtil.getBoolean(WatchApplication.sApp,"IS_SHOW_NOTIFY_ALERT",false)){
            SPUtil.setBoolean(WatchApplication.sApp,"IS_SHOW_NOTIFY_ALERT",true);
            WatchApplication.permissionJumpType = 2;
            startActivity(new Intent(mActivity, MessageAlertActivity.class));
        }else {
            startActivity(new Intent(mActivity, DeviceDetailActivity.class));
        }
    }

    @Event(value = R.id.viewAddDevice)
    private void viewAddDeviceClick(View view) {
        BleDevice device = DeviceSP.getBindDevice(WatchApplication.sApp);
        if(device == null || TextUtils.isEmpty(device.getName()) ){
            XQCode();
        }
    }

    private void XQCode() {
        // A missing adapter and a disabled adapter each show their own toast and stop before the
        // camera scan starts.
        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueAdapter == null) {
            ToastUtil.shortToast(mActivity, R.string.toast_bluetooth_disenble);
            return;
        }

        if (!blueAdapter.isEnabled()) {
            ToastUtil.shortToast(mActivity, R.string.toast_please_open_ble);
            return;
        }
        // The scan result comes back through onActivityResult with request code 0x01.
        XQRCode.startScan(this, 0x01);
    }

    /**
     * Routes the app's device and data broadcasts to redraws. Connection actions refresh the card
     * and then the summary, data actions refresh the summary only, and the battery action
     * refreshes the card only. Registered actions without a branch here (REFRESH_HEALTH_VIEW,
     * DEVICE_STATUS_FAIL, ACTION_DISCONNECT_DEVICE, REFRESH_SPORT_TARGET, REFRESH_PROFILE,
     * UPDATE_DEVICE_INFO_SUCCESS) are received but cause no change.
     */
    class BleBraceletReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS".equals(action) || "cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE".equals(action)
                    ||"cn.wiite.ble.ACTION_GATT_DISCONNECTED".equals(action) ||"com.solriza.gaofit.DEVICE_STATUS_CONNECTING".equals(action) ||
                    "com.solriza.gaofit.DEVICE_STATUS_SUCCESS".equals(action) || "com.solriza.gaofit.DEVICE_STATUS_NOT_CONNECTED".equals(action) || "com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_DISABLE".equals(action) ||
                    "com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_NOT_OPEN".equals(action) || "cn.wiite.ble.ACTION_CONNECT_FAIL".equals(action)) {
                // Only a successful connection reloads the device image. The other connection
                // actions redraw with the image already set.
                if ("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS".equals(action)) {
                        presenter.loadDeviceImg();
                }
                // setDeviceShow runs before loadView. Both re-read the bound device, so the card
                // and summary agree on the binding.
                setDeviceShow();
                loadView();
            } else if ("com.solriza.gaofit.sport.now".equals(action)) {
                loadView();
            } else if ("com.solriza.gaofit.heart.rate.now".equals(action)) {
                loadView();
            } else if ("com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS".equals(action)) {
                loadView();
            } else if ("com.solriza.gaofit.battery".equals(action)) {
                setDeviceShow();
            } else if ("cn.wiite.ble.ACTION_SCAN_TIMEOUT".equals(action)
            ||"com.solriza.gaofit.UNBIND_BLE_DEVICE".equals(action)) {
                // Scan timeout and unbinding only stop the spinner and unlock pull-to-refresh. The
                // texts are redrawn by other triggers.
                loadingIv.clearAnimation();
                loadingIv.setVisibility(View.GONE);
                swipeRefresh.setEnabled(true);
            }else if ("com.solriza.gaofit.CLEAR_HIS_DATA".equals(action)) {
                // Zeroes the "step" and "HR" values in DeviceSP, then redraws.
                DeviceSP.setInt(mActivity,"step",0);
                DeviceSP.setInt(mActivity,"HR",0);
                loadView();
            }else if ("com.weitetech.wear.UPDATE_DEVICE_NAME".equals(action)){
                // The bound device is read again, so the new name is used.
                // INVISIBLE keeps the row's space, unlike the GONE used in loadView.
                bleDevice = DeviceSP.getBindDevice(WatchApplication.sApp);
                if("WATCH".equals(bleDevice.getName())||StringUtil.isContains(bleDevice.getName())){
                    mSpoRL.setVisibility(View.INVISIBLE);
                }else{
                    mSpoRL.setVisibility(View.VISIBLE);
                }
                // The image is reloaded through the presenter because a rename can come with a
                // different device image.
                presenter.loadDeviceImg();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDestroyView() {
        // Both receivers are unregistered before super. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so this must stay paired one-to-one with the
        // registrations in onViewCreated.
        mActivity.unregisterReceiver(bleStatusBroadcastReceiver);
        mActivity.unregisterReceiver(bleBraceletReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean isLoginAndShowToast() {
        // Returns true in every case, so the guards in the click handlers never stop a click.
        return true;
    }


}
