/*
 * Drives the health tab, which shows the bound wearable's name, image, connection state and
 * battery above a RecyclerView of health cards whose values all come from one shared
 * UserHealthModel. onViewCreated builds the presenter, views and listeners, then registers two
 * broadcast receivers. onResume reloads the stored device and either resets to the add-device
 * state or redraws status and data, starting a connection when needed. refreshHealthData is the
 * central path: it fills userHealth from the database, caches and the stored device, adds or
 * removes card types, then pushes the model into healthAdapter. Broadcasts from the connection and
 * sync layers either patch single fields or fall through to refreshHealthData, and card taps route
 * by item type to detail screens, often after broadcasting a sync request.
 */
package app.health.ui;

import com.solriza.gaofit.ui.fragment.BaseFragment;

import app.adapter.HealthItemAdapter;
import contract.AppInfoView;
import app.device.DeviceStorage;
import app.dialog.TipDialog;
import app.dialog.UpdateVersionDialog;
import listener.HeaderScrollListener;
import app.measure.DeviceCommandHelper;
import network.NetworkUtils2;
import app.presenter.AppInfoPresenter;
import app.presenter.HealthPresenter;
import refresh.RefreshLayout;
import refresh.SmartRefreshLayout2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRate;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.db.SleepDetails;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.db.WeightDetails;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.feature.connect.ConnectActivity;
import com.solriza.gaofit.feature.weight.WeightActivity;
import com.solriza.gaofit.model.AppVersionModel;
import com.solriza.gaofit.model.HealthDisplayBean;
import com.solriza.gaofit.model.SportDetailModel;
import com.solriza.gaofit.model.UserHealthModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.service.LocationService;
import com.solriza.gaofit.ui.activity.BloodFatActivity;
import com.solriza.gaofit.ui.activity.BloodPressureActivity;
import com.solriza.gaofit.ui.activity.BloodSugarActivity;
import com.solriza.gaofit.ui.activity.BodyTempActivity;
import com.solriza.gaofit.ui.activity.DeviceBloodOxygenActivity;
import com.solriza.gaofit.ui.activity.DeviceCaloriesActivity;
import com.solriza.gaofit.ui.activity.DeviceDistanceActivity;
import com.solriza.gaofit.ui.activity.DeviceHRActivity;
import com.solriza.gaofit.ui.activity.DeviceSleepActivity;
import com.solriza.gaofit.ui.activity.DeviceSportActivity;
import com.solriza.gaofit.ui.activity.EcgAllDataActivity;
import com.solriza.gaofit.ui.activity.HRVActivity;
import com.solriza.gaofit.ui.activity.MoreActivity;
import com.solriza.gaofit.ui.activity.PressureActivity;
import com.solriza.gaofit.ui.activity.RateChartActivity;
import com.solriza.gaofit.ui.activity.StepChartActivity;
import com.solriza.gaofit.ui.activity.UricAcidActivity;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;
import com.solriza.gaofit.utils.DisplayUtils;
import com.solriza.gaofit.utils.HealthDisplayHelper;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ToastUtil;
import com.solriza.gaofit.view.BatteryView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Fields marked ViewInject are filled by the injection library from the layout named in
 * ContentView, so they hold views only once that injection has run. bleDevice and activity are
 * inherited from BaseFragment; bleDevice is reloaded from DeviceStorage by most methods before
 * use, because the stored device can change or disappear between calls. Most state here is touched
 * from UI callbacks and broadcast receivers, which Android runs on the main thread.
 */
@ContentView(R.layout.fragment_tab_health2)
public class HealthFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AppInfoView, View.OnClickListener, HealthItemAdapter.OnItemClickListener {
    /**
     * Set in registerReceivers. A non-null value means both receivers are registered, and the
     * destroy callbacks set it back to null so the receivers are unregistered only once.
     */
    public HealthDataReceiver dataReceiver;

    @ViewInject(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.tvDeviceName)
    public TextView deviceNameText;
    @ViewInject(R.id.tvDeviceStatus)
    public TextView deviceStatusText;
    @ViewInject(R.id.viewBattery)
    public BatteryView batteryView;
    @ViewInject(R.id.viewDevice)
    public View deviceView;
    @ViewInject(R.id.viewAddDevice)
    public View addDeviceView;
    @ViewInject(R.id.imgvDevice)
    public ImageView deviceImage;
    @ViewInject(R.id.connectIv)
    public ImageView connectIcon;
    @ViewInject(R.id.battery_tv)
    public TextView batteryText;
    @ViewInject(R.id.statusBar)
    public View statusBarView;
    @ViewInject(R.id.loading_iv)
    public ImageView loadingIcon;
    @ViewInject(R.id.iv_bg)
    public ImageView backgroundImage;
    @ViewInject(R.id.scrollView)
    public NestedScrollView scrollView;
    @ViewInject(R.id.smart_refresh_layout)
    public SmartRefreshLayout2 smartRefreshLayout;
    @ViewInject(R.id.iv_display_mode)
    public ImageView displayModeButton;
    @ViewInject(R.id.rv_items)
    public RecyclerView recyclerView;
    @ViewInject(R.id.title_layout)
    public ConstraintLayout titleLayout;
    /**
     * Layout mode used by setupRecyclerLayout: 0 and 2 give a two-column grid and 1 gives a
     * single-column list. It is read from the DISPLAY_MODE preference in initViews and cycled by
     * the mode button in onClick.
     */
    public int displayMode = 0;

    public boolean refreshing = false;
    /**
     * 是否是第一次加载数据
     **/
    public boolean firstLoad = true;
    /**
     * Kept in a field so the dialog's own confirm and cancel callbacks can dismiss it.
     */
    public TipDialog cameraDialog;
    /**
     * Loaded once in initViews and reused by every showLoading call for the spinning sync icon.
     */
    public Animation rotateAnimation;
    public String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    /**
     * The single model behind every card. Handlers change its fields in place and then pass it to
     * healthAdapter. It starts null, is created lazily by refreshHealthData or onResume, and is
     * replaced by a fresh instance when a device is unbound or a scan times out.
     */
    public UserHealthModel userHealth;
    /**
     * Built in onViewCreated with this fragment passed as its view; refresh() is called on
     * connection success, device rename, resume and pull-to-refresh.
     */
    public AppInfoPresenter healthPresenter;
    /**
     * Remembered so showUpdateDialog can tell whether an update dialog is already on screen before
     * creating another one.
     */
    public UpdateVersionDialog updateDialog;
    /**
     * Replaced by a new adapter each time setupRecyclerLayout runs, so always read this field
     * rather than keeping a local copy.
     */
    public HealthItemAdapter healthAdapter;


    /**
     * Bound through the Event annotation to the add-device view. It needs a logged-in session.
     * When no named device is stored it goes to ConnectActivity, asking for camera access first if
     * needed; the permission path launches the same screen once access is granted.
     */
    @Event(value = {R.id.viewAddDevice})
    private void viewAddDeviceClick(View view) {
        if (!NetworkUtils2.INSTANCE.isLoggedIn()) {
            ToastUtil.showShortResource(R.string.toast_please_sign_in);
            return;
        }
        // A stored device with a non-empty name counts as already bound, and then the click does
        // nothing.
        BleDevice device = DeviceStorage.loadDevice(WatchApplication.instance);
        if (device == null || TextUtils.isEmpty(device.getName())) {
            if (!PermissionsUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
                requestCameraPermission();
                return;
            }
            ConnectActivity.launch(requireContext());
        }
    }

    /**
     * Called from the update dialog's confirm listener; it opens the version's file path as the
     * intent data URI.
     */
    private void openUpdateUrl(AppVersionModel version) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(version.getFilePath()));
        startActivity(intent);
    }

    /**
     * Keeps the header background moving with the content while scrolling, and fades the title bar
     * from transparent to opaque white over the first 100 px of vertical scroll.
     */
    private void applyScrollEffect(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backgroundImage.getLayoutParams();
        layoutParams.leftMargin = scrollX;
        // A negative top margin equal to scrollY moves the image up by exactly the scrolled
        // distance.
        layoutParams.topMargin = -scrollY;
        backgroundImage.setLayoutParams(layoutParams);
        // Worked example: scrollY 40 gives percent 0.4 and alpha 102 (0.4 × 255). Any scrollY of
        // 100 or more is clamped to percent 1.0 and alpha 255, fully white.
        float percent = (float) scrollY / 100;
        if (percent >= 1.0f) {
            percent = 1.0f;
        }
        int alpha = (int) (percent * 255);
        int newColor = Color.argb(alpha, 0xff, 0xff, 0xff);
        titleLayout.setBackgroundColor(newColor);
    }

    /**
     * Scheduled by onRefresh to run 3 s after a pull. It stops the swipe spinner, then reloads
     * bleDevice so that a device unbound during the delay is noticed. For a device in the type-1
     * group whose getDeviceLimit is 2, it shows the sync spinner and locks pull-to-refresh until
     * hideLoading or the 30 s timeout unlocks it.
     */
    private void onRefreshComplete() {
        swipeRefresh.setRefreshing(false);
        bleDevice = DeviceStorage.loadDevice(this.getContext());
        if (bleDevice == null || TextUtils.isEmpty(bleDevice.getName())) {
            loadingIcon.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            LogUtils.i("未绑定设备");
        } else {
            if (DeviceCommandHelper.isType1Group(bleDevice.getType()) && DeviceCommandHelper.getDeviceLimit(bleDevice.getType()) == 2) {
                LogUtils.i("同步状态：刷新中");
                showLoading();
                swipeRefresh.setEnabled(false);
            }
        }
    }

    /**
     * Resets the page to the no-device state. It restores the default image and sets firstLoad
     * back to true, so the next loadHealthData merges the step cache again. It also clears the
     * adapter's data and removes the device-dependent card types, including 255, the card that
     * opens MoreActivity.
     */
    public final void showAddDeviceView() {
        deviceImage.setImageResource(R.mipmap.ic_default);
        firstLoad = true;
        healthAdapter.resetHealthData();
        deviceView.setVisibility(View.GONE);
        addDeviceView.setVisibility(View.VISIBLE);

        // Types 1, 2, 4 and 5 are not removed here. They stay visible without a device, and
        // onResume still refreshes the weight card (type 5).
        healthAdapter.removeItem(6);
        healthAdapter.removeItem(7);
        healthAdapter.removeItem(8);
        healthAdapter.removeItem(3);
        healthAdapter.removeItem(9);
        healthAdapter.removeItem(10);
        healthAdapter.removeItem(11);
        healthAdapter.removeItem(12);
        healthAdapter.removeItem(13);
        healthAdapter.removeItem(14);
        healthAdapter.removeItem(15);
        healthAdapter.removeItem(255);
    }

    /**
     * The fat card (item type 9) sends sync cmd 7. Item types and sync cmd numbers are separate
     * codes.
     */
    public final void openBloodFatPage() {
        startActivityWithSync(7, new Intent(getContext(), BloodFatActivity.class));
    }

    /**
     * Must run before setupListeners and registerReceivers, because setupRecyclerLayout at its end
     * creates healthAdapter, which the receivers and refresh paths call.
     */
    public final void initViews() {
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        int statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
        // Sizes the spacer view to the system status bar height so the title area starts below the
        // status bar.
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        // A linear interpolator keeps the loading icon rotating at a constant speed instead of
        // easing in and out.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 加载布局模式 value=0为矩阵2列模式， 1为线性模式
        displayMode = PreferenceUtil.getInt2(WatchApplication.instance, "DISPLAY_MODE", 0);
        // Lets children draw into the RecyclerView's padding area, so cards scroll under the
        // padding instead of being cut off at it.
        recyclerView.setClipToPadding(false);
        setupRecyclerLayout(displayMode);
    }

    /**
     * The blood-pressure card (item type 10) uses sync cmd 6 through startDeviceActivity.
     */
    public final void openBloodPressurePage() {
        startActivityWithSync(6, new Intent(getContext(), BloodPressureActivity.class));
    }

    /**
     * Pull-to-refresh and load-more are disabled on the SmartRefreshLayout2, so it is used only
     * for over-scroll drag, whose header offset zooms the background. Real refreshing goes through
     * swipeRefresh and onRefresh.
     */
    public final void setupListeners() {
        deviceView.setOnClickListener(this);
        displayModeButton.setOnClickListener(this);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> applyScrollEffect(v, scrollX, scrollY, oldScrollX, oldScrollY));

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setOnHeaderScrollListener(new HeaderScrollListener() {
            @Override
            public void onHeaderScroll(RefreshLayout refreshLayout, boolean isDragging, float percent, int offset, int startBounds, int endBounds) {
                // With the pivot on the top edge, the zoom grows downward. For example, percent
                // 0.5 gives scale 1.1 and percent 1.0 gives 1.2.
                backgroundImage.setPivotY(0);
                backgroundImage.setScaleX(1 + percent * 0.2f);
                backgroundImage.setScaleY(1 + percent * 0.2f);
            }
        });
    }

    /**
     * The sugar card (item type 11) sends sync cmd 8.
     */
    public final void openBloodSugarPage() {
        startActivityWithSync(8, new Intent(getContext(), BloodSugarActivity.class));
    }

    /**
     * Runs only for a device that passes isBluetoothType and has a name. When getDeviceLimit is 2
     * and more than 30 s have passed since lastCheckTime, it first broadcasts START_SYNC_DATA with
     * cmd 1. It then opens the calories page, passing the calorie value currently in userHealth.
     */
    public final void openCaloriesPage() {
        if (canOperate() && bleDevice != null && DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
            if (!isAdded()) return;
            if (TextUtils.isEmpty(bleDevice.getName())) {
                return;
            }
            Intent intent = new Intent(activity, DeviceCaloriesActivity.class);
            // Example: if lastCheckTime was 20 000 ms ago, no sync broadcast is sent; at 31 000 ms
            // ago it is sent. The page opens in both cases.
            if (DeviceCommandHelper.getDeviceLimit(bleDevice.getType()) == 2 && System.currentTimeMillis() - WatchApplication.lastCheckTime > 30000 && isAdded()) {
                Intent intent2 = new Intent("com.solriza.gaofit.START_SYNC_DATA");
                intent2.putExtra("cmd", 1);
                activity.sendBroadcast(intent2);
            }
            intent.putExtra("calories", userHealth.getCalorie());
            startActivity(intent);
        }
    }

    /**
     * Rebuilds userHealth and the card set from storage. Weight is loaded first, then the method
     * returns to the add-device view if no named device exists. Otherwise it sets the sport
     * target, toggles cards, updates the sync spinner from WatchApplication.sceneIndex and copies
     * today's counters from the stored device. Non-Bluetooth types are then filled from the
     * database and Bluetooth types through loadHealthData, and the whole model is pushed to the
     * adapter last.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshHealthData() {
        if (userHealth == null) {
            userHealth = new UserHealthModel();
        }
        // Weight is read before the device check so the weight card stays current even with no
        // bound device. With no record, weight resets to 0 and the update time to an empty string.
        WeightDetails lately = DBHelper.latelyWeight();
        if (lately != null) {
            userHealth.setWeight(lately.getWeight());
            userHealth.setWeightUpdateTime(lately.getTime());
        } else {
            userHealth.setWeight(0f);
            userHealth.setWeightUpdateTime("");
        }
        // Only the type-5 card is redrawn here, because the method may return early below; the
        // full updateModel happens at the end.
        healthAdapter.updateModelForType(5, userHealth);
        bleDevice = DeviceStorage.loadDevice(WatchApplication.instance);
        if (bleDevice == null || TextUtils.isEmpty(bleDevice.getName())) {
            showAddDeviceView();
            return;
        }
        userHealth.setTarget(bleDevice.getSportTarget());
        // Card types 4, 1, 5 and 6 are added or removed together, depending on
        // isDeviceTypeSupported.
        if (HealthDisplayHelper.instance.isDeviceTypeSupported(bleDevice)) {
            healthAdapter.addItem(4);
            healthAdapter.addItem(1);
            healthAdapter.addItem(5);
            healthAdapter.addItem(6);
        } else {
            healthAdapter.removeItem(4);
            healthAdapter.removeItem(1);
            healthAdapter.removeItem(5);
            healthAdapter.removeItem(6);
        }
        // Card selection by marks applies only to named Bluetooth types that are not isType1; the
        // remaining types keep the cards set above.
        if (DeviceCommandHelper.isBluetoothType(bleDevice.getType()) && !TextUtils.isEmpty(bleDevice.getName())) {
            LogUtils.i("Sam--- loadView", "DEVICE_NAME: Marks =" + bleDevice.getViewShowMarks());
            if (!DeviceCommandHelper.isType1(bleDevice.getType())) {
                updateHealthMarks();
            }
        } else {
            LogUtils.e("Sam---", "其他手表！！！！！！！");
        }
        // sceneIndex 1 shows the spinner, but only if it is not already visible, so repeated
        // refreshes do not schedule extra 30 s timeouts; it also locks pull-to-refresh. sceneIndex
        // 2 is consumed by resetting it to 0 and hiding the spinner.
        if (DeviceCommandHelper.isType1Group(bleDevice.getType())) {
            if (WatchApplication.sceneIndex == 1) {
                LogUtils.i("同步状态：同步中");
                if (loadingIcon.getVisibility() == View.GONE) {
                    LogUtils.i("加载loading003");
                    showLoading();
                }
                swipeRefresh.setEnabled(false);
            } else if (WatchApplication.sceneIndex == 2) {
                LogUtils.i("同步状态：成功");
                WatchApplication.sceneIndex = 0;
                hideLoading();
            }
        }
        if (bleDevice == null) {
            return;
        }
        LogUtils.i("步数日期：" + bleDevice.getUpdateDate());
        LogUtils.i("当前步数：" + bleDevice.getStep());
        LogUtils.i("当前心率：" + bleDevice.getHr());
        // The device's counters count only if its update date equals today's date in yyyy-MM-dd
        // form. Otherwise steps and last heart rate drop to 0, while distance and calorie keep
        // their previous values.
        String format = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        if (format.equals(bleDevice.getUpdateDate())) {
            userHealth.setStep(bleDevice.getStep());
            userHealth.setDistance(bleDevice.getDistance());
            userHealth.setCalorie(bleDevice.getCalorie());
            userHealth.setDate(bleDevice.getUpdateDate());
            // A zero heart rate from the device keeps the previous last HR instead of blanking it.
            if (bleDevice.getHr() > 0) {
                userHealth.setLastHR(bleDevice.getHr());
            }
        } else {
            userHealth.setStep(0);
            userHealth.setLastHR(0);
        }
        // Non-Bluetooth types take today's heart-rate list and step summary from the database
        // instead of loadHealthData.
        if (!DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
            int currentHeartRate = 0;
            List<HeartRate> rates = DBHelper.getHeartRate(new Date());
            SportDetailModel step = DBHelper.getTimeHeartStep(new Date());
            if (rates != null && !rates.isEmpty()) {
                // The last entry in the list becomes the current heart rate, even when that entry
                // is 0.
                currentHeartRate = rates.get(rates.size() - 1).getHr();
                LogUtils.e("当前心率:" + currentHeartRate);
                int count = 0;
                int sumHr = 0;
                int minHr = 0;
                int maxHr = 0;
                // Zeros count toward neither the divisor nor the minimum. Example: readings 0, 70,
                // 81 give count 2, sum 151, min 70 and max 81.
                for (HeartRate rate : rates) {
                    if (rate.getHr() > 0) {
                        count++;
                    }
                    sumHr += rate.getHr();
                    if (rate.getHr() > 0 && (minHr == 0 || rate.getHr() < minHr)) {
                        minHr = rate.getHr();
                    }
                    if (maxHr == 0 || rate.getHr() > maxHr) {
                        maxHr = rate.getHr();
                    }
                }
                LogUtils.i("当前心率个数：" + count + "当前心率:" + sumHr);
                // Integer division truncates, so 151 over 2 readings gives 75. With no positive
                // readings the average is 0 rather than a division by zero.
                userHealth.setAvgHR(count > 0 ? sumHr / count : 0);
                userHealth.setMinHR(minHr);
                userHealth.setMaxHR(maxHr);
            }
            // Database step, calorie and distance values replace the device values only when the
            // database step count is positive.
            if (step.getStep() > 0) {
                userHealth.setStep(step.getStep());
                userHealth.setCalorie(step.getCalorie());
                userHealth.setDistance(step.getDistance());
            }
            // currentHeartRate is still 0 when the list is empty or null, so in that case the last
            // HR is cleared.
            userHealth.setLastHR(currentHeartRate);
        } else {
            loadHealthData();
        }
        healthAdapter.updateModel(userHealth);
    }

    /**
     * Opens directly, with no device check and no sync broadcast, unlike most card targets.
     */
    public final void openPressurePage() {
        startActivity(new Intent(getContext(), PressureActivity.class));
    }

    /**
     * Handles the app broadcasts registered in registerReceivers. Branches that end in return
     * update only what they touch. The connection-status group, the sport and sync-status
     * branches, CLEAR_HIS_DATA and UPDATE_HEALTH reach the refreshHealthData call at the end.
     * Registered actions that match no branch go to the final else and change nothing.
     */
    public class HealthDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // All connection-state actions redraw the device header and then fall through to a
            // full data refresh. Only CONNECTED_SUCCESS also refreshes the presenter and runs
            // onDeviceBound first.
            if ("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS".equals(action)
                    || "cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE".equals(action)
                    || "cn.wiite.ble.ACTION_GATT_DISCONNECTED".equals(action)
                    || "com.solriza.gaofit.DEVICE_STATUS_CONNECTING".equals(action)
                    || "com.solriza.gaofit.DEVICE_STATUS_SUCCESS".equals(action)
                    || "com.solriza.gaofit.DEVICE_STATUS_NOT_CONNECTED".equals(action)
                    || "com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_DISABLE".equals(action)
                    || "com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_NOT_OPEN".equals(action)
                    || "cn.wiite.ble.ACTION_CONNECT_FAIL".equals(action)
                    || "com.solriza.gaofit.ACTION_START_CONNECTION".equals(action)
            ) {
                if ("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS".equals(action)) {
                    healthPresenter.refresh();
                    HealthFragment.this.onDeviceBound();
                }
                updateDeviceStatus();
            } else if ("com.solriza.gaofit.sport.now".equals(action)) {
                // 只需重新加载健康数据
            } else if ("com.solriza.gaofit.spo.now".equals(action)) {
                // Only a positive oxygen value is stored, but the adapter is redrawn in either
                // case.
                int spo = intent.getIntExtra("value", 0);
                if (spo > 0) {
                    userHealth.setNewBloodOxygen(spo);
                }
                healthAdapter.updateModel(userHealth);
                return;
            } else if ("com.solriza.gaofit.heart.rate.now".equals(action)) {
                int hrNew = intent.getIntExtra("hr", 0);
                if (hrNew > 0) {
                    userHealth.setLastHR(hrNew);
                }
                healthAdapter.updateModel(userHealth);
                return;
            } else if ("com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS".equals(action)) {
                // 只需重新加载健康数据
            } else if ("com.solriza.gaofit.battery".equals(action)) {
                updateDeviceStatus();
                return;
            } else if ("cn.wiite.ble.ACTION_SCAN_TIMEOUT".equals(action) || "com.solriza.gaofit.UNBIND_BLE_DEVICE".equals(action)) {
                // An unbind or scan timeout discards every shown value by replacing the model,
                // then stops any sync spinner. The card list itself is not changed here.
                userHealth = new UserHealthModel();
                if (healthAdapter != null) {
                    healthAdapter.updateModel(userHealth);
                }
                HealthFragment.this.hideLoading();
                return;
            } else if ("com.solriza.gaofit.CLEAR_HIS_DATA".equals(action)) {
                // Zeroing the HR preference matters because loadHealthData prefers a nonzero HR
                // preference over the cached last heart rate.
                DeviceStorage.saveIntPref(activity, "step", 0);
                DeviceStorage.saveIntPref(activity, "HR", 0);
            } else if ("com.weitetech.wear.UPDATE_DEVICE_NAME".equals(action)) {
                // The marks-based card choice depends on the device name (names equal to WATCH or
                // containing a device code are skipped), so cards are re-evaluated on rename.
                updateHealthMarks();
                healthPresenter.refresh();
                return;
            } else if ("com.weitetech.wear.UPDATE_HEALTH".equals(action)) {
                // Ignored until a model exists, since every value below is written into it.
                if (userHealth == null) {
                    return;
                }
                int step = intent.getIntExtra("step", 0);
                int hr = intent.getIntExtra("rate", 0);
                int spo = intent.getIntExtra("SPo", 0);
                int sleepDuration = intent.getIntExtra("sleepDuration", 0);
                int sleepQuality = intent.getIntExtra("sleepQuality", 0);
                float calorie = intent.getFloatExtra("calorie", 0);
                float distance = intent.getFloatExtra("distance", 0);
                LogUtils.i("sleepDuration:" + sleepDuration + ",sleepQuality:" + sleepQuality);

                // Every field is overwritten, zeros included, unlike the real-time heart-rate and
                // oxygen branches, which skip zero.
                userHealth.setStep(step);
                userHealth.setLastHR(hr);
                userHealth.setNewBloodOxygen(spo);
                userHealth.setDistance(distance);
                userHealth.setCalorie(calorie);
                userHealth.setSleepQuality(Math.max(sleepQuality, 0));
                // Cached preference values are applied after the intent values, so a stored SPO or
                // sleepQuality preference replaces what was just set. Sleep duration is set
                // afterwards, so the intent's value wins; 0 or a negative value sets null.
                loadCachedHealthValues();
                userHealth.setSleepDuration(sleepDuration > 0 ? DateUtil.formatMinutes(sleepDuration) : null);
                HealthFragment.this.hideLoading();
            } else if ("com.weitetech.wear.CHANGE_UNIT".equals(action)) {
                // A unit change only redraws the cards from the current model; nothing is
                // reloaded.
                saveUserHealthData();
                return;
            } else if ("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA".equals(action)) {
                // Runs at most once per load cycle: firstLoad is cleared here or in
                // loadHealthData, and showAddDeviceView sets it back to true.
                if (firstLoad) {
                    firstLoad = false;
                    updateSportData(true);
                }
                return;
            } else if ("com.solriza.Health.data.now".equals(action)) {
                // type selects the field: 1 fat, 2 pressure, 3 sugar, 4 uric acid and 5
                // temperature. A null value returns with no redraw; any other type number still
                // redraws with nothing changed.
                int type = intent.getIntExtra("type", 0);
                String value = intent.getStringExtra("value");
                if (value == null) {
                    return;
                }
                if (type == 1) {
                    userHealth.setBloodFat(value);
                } else if (type == 2) {
                    userHealth.setBloodPressure(value);
                } else if (type == 3) {
                    userHealth.setBloodSugar(value);
                } else if (type == 4) {
                    userHealth.setUricAcid(value);
                } else if (type == 5) {
                    userHealth.setTemperature(value);
                }
                healthAdapter.updateModel(userHealth);
                return;
            } else {
                return;
            }
            refreshHealthData();
        }
    }

    /**
     * Only pushes the current userHealth into the adapter; this method writes nothing to storage.
     */
    public final void saveUserHealthData() {
        healthAdapter.updateModel(userHealth);
    }

    /**
     * Returns true unconditionally, so the canOperate checks in openCaloriesPage and
     * startDeviceActivity pass whenever they are reached.
     */
    public final boolean canOperate() {
        return true;
    }

    /**
     * Maps card item types to screens: 7 sleep, 3 oxygen, 1 sport, 2 heart rate, 4 distance, 6
     * calories, 15 body temperature, 14 pressure, 8 ECG, 9 fat, 10 blood pressure, 11 sugar, 12
     * uric acid, 13 HRV, 5 weight and 255 MoreActivity. Any other type does nothing.
     */
    @Override
    public void onItemClick(View v, int itemType) {
        LogUtils.i("itemType=: " + itemType);
        switch (itemType) {
            case 7:
                openSleepPage();
                break;
            case 3:
                openBloodOxygenPage();
                break;
            case 1:
                openSportPage();
                break;
            case 2:
                openHeartRatePage();
                break;
            case 4:
                openDistancePage();
                break;
            case 6:
                openCaloriesPage();
                break;
            case 15:
                openBodyTempPage();
                break;
            case 14:
                openPressurePage();
                break;
            case 8:
                openEcgPage();
                break;
            case 9:
                openBloodFatPage();
                break;
            case 10:
                openBloodPressurePage();
                break;
            case 11:
                openBloodSugarPage();
                break;
            case 12:
                openUricAcidPage();
                break;
            case 13:
                openHrvPage();
                break;
            case 5:
                WeightActivity.start(requireContext());
                break;
            case 255:
                // MoreActivity opens whenever any device is stored, even one with an empty name.
                BleDevice device = DeviceStorage.loadDevice(getContext());
                if (device == null) {
                    return;
                }
                startActivity(new Intent(getContext(), MoreActivity.class));
                break;
        }
    }

    /**
     * The uric-acid card (item type 12) sends sync cmd 9.
     */
    public final void openUricAcidPage() {
        startActivityWithSync(9, new Intent(getContext(), UricAcidActivity.class));
    }

    /**
     * Opens directly, with no device check or sync broadcast.
     */
    public final void openHrvPage() {
        startActivity(new Intent(getContext(), HRVActivity.class));
    }

    /**
     * Reloads the stored device into bleDevice and shows its image, using the default image when
     * the URL is empty. With no stored device the current image is left as it is. Unlike
     * updateDeviceStatus, URLs containing "unknown" are loaded as given here.
     */
    @Override
    public void loadDeviceImage() {
        BleDevice device = DeviceStorage.loadDevice(getContext());
        bleDevice = device;
        if (device != null) {
            if (TextUtils.isEmpty(device.getImgUrl())) {
                Glide.with(WatchApplication.instance).load(R.mipmap.ic_default).into(deviceImage);
            } else {
                Glide.with(WatchApplication.instance).load(bleDevice.getImgUrl()).into(deviceImage);
            }
        }
    }

    /**
     * Creates a new dialog only when none exists or the previous one is no longer showing, so
     * repeated presenter callbacks do not stack dialogs. Confirming the dialog opens the version's
     * file path through openUpdateUrl.
     */
    @Override
    public void showUpdateDialog(AppVersionModel model) {
        DialogFragment fragment = updateDialog;
        if (fragment == null || fragment.getDialog() == null || !updateDialog.getDialog().isShowing()) {
            updateDialog = UpdateVersionDialog.newInstance(model.getRemark(), WatchApplication.instance.getString(R.string.upgrade_now));
            updateDialog.setListener(() -> openUpdateUrl(model));
            updateDialog.show(activity.getSupportFragmentManager(), "updateVersion");
        }
    }

    /**
     * Merges today's cached step summary with userHealth and stores the larger values through
     * DeviceStorage.saveStepProgress. Cached distance and calorie are divided by 1000 and rounded
     * to 2 places when the raw value is above 10, otherwise to 3. For example, raw 2345 becomes
     * 2.345 before rounding to 2 places, and raw 8 stays 0.008.
     */
    public final void updateSportData(boolean update) {
        StepDayModel detail = CacheHelper.getSportDetail(new Date());
        if (detail != null) {
            float distance = ByteUtil.roundFloatWithMode(detail.getDistance() / 1000f, detail.getDistance() > 10 ? 2 : 3, true);
            float cal = ByteUtil.roundFloatWithMode(detail.getCalorie() / 1000f, detail.getCalorie() > 10 ? 2 : 3, true);
            // The save happens only when the cache is ahead on calorie or distance; a higher step
            // count alone never triggers it. Each saved value is the larger of the two sources.
            if (cal > userHealth.getCalorie() || distance > userHealth.getDistance()) {
                cal = Math.max(cal, userHealth.getCalorie());
                distance = Math.max(distance, userHealth.getDistance());
                int step = Math.max(detail.getStep(), userHealth.getStep());
                DeviceStorage.saveStepProgress(activity, step, cal, distance);
                // userHealth itself is not changed in this method; the type-4 card is redrawn from
                // the model as it stands.
                if (update) {
                    healthAdapter.updateModelForType(4, userHealth);
                }
            }
        }
    }

    /**
     * Fill-in for Bluetooth types, called from refreshHealthData. It merges the step cache on
     * first load, reads today's sleep except for isType10, and then reads blood oxygen and heart
     * rate from caches. It reads bleDevice's type, so bleDevice must be non-null.
     */
    public final void loadHealthData() {
        if (firstLoad) {
            firstLoad = false;
            updateSportData(false);
        }
        // isType10 devices skip the sleep lookup; the blood-oxygen handling is the same in both
        // branches.
        if (DeviceCommandHelper.isType10(bleDevice.getType())) {
            BloodOxygenModel model = CacheHelper.getAllBloodOxygenModel(new Date());
            // Without a cached oxygen day, a nonzero latest reading also becomes the average; with
            // a cache, both values come from it.
            if (model == null) {
                if (userHealth.getNewBloodOxygen() != 0) {
                    userHealth.setAvgBloodOxygen(userHealth.getNewBloodOxygen());
                }
            } else {
                userHealth.setAvgBloodOxygen(model.getAvgBloodOxygen());
                userHealth.setNewBloodOxygen(model.getLastBloodOxygen());
            }
        } else {
            // The sleep lookup uses a yyyyMMdd key, unlike the yyyy-MM-dd form compared against
            // the device's update date.
            SleepDetails sleepDetails = DBHelper.getHisDaySleep(DateUtil.formatDate(new Date(), "yyyyMMdd"));
            if (sleepDetails != null) {
                userHealth.setSleepQuality(sleepDetails.getSleepFraction());
                userHealth.setSleepDuration(DateUtil.formatMinutes(sleepDetails.getSleepDuration()));
            }
            BloodOxygenModel model = CacheHelper.getAllBloodOxygenModel(new Date());
            if (model == null) {
                if (userHealth.getNewBloodOxygen() != 0) {
                    userHealth.setAvgBloodOxygen(userHealth.getNewBloodOxygen());
                }
            } else {
                userHealth.setAvgBloodOxygen(model.getAvgBloodOxygen());
                userHealth.setNewBloodOxygen(model.getLastBloodOxygen());
            }
        }
        HeartRateDayModel rateDayModel = CacheHelper.getHeartRate(new Date());
        if (rateDayModel != null) {
            // A zero daily average falls back to the last reading. For example, average 0 and last
            // 72 give 72.
            userHealth.setAvgHR(rateDayModel.getAvgHR() == 0 ? rateDayModel.getLastHr() : rateDayModel.getAvgHR());
            // A nonzero HR preference overrides the cached last heart rate; CLEAR_HIS_DATA sets it
            // to 0 so the cache value shows.
            int rate = DeviceStorage.getIntPref(WatchApplication.instance, "HR", 0);
            if (rate != 0) {
                userHealth.setLastHR(rate);
            } else {
                userHealth.setLastHR(rateDayModel.getLastHr());
            }
        } else if (DeviceCommandHelper.isType10(bleDevice.getType())) {
            // With no cached day on isType10, a nonzero last HR becomes the average; if last HR is
            // 0 the method returns and leaves the average untouched. Other types reset the average
            // to 0.
            if (userHealth.getLastHR() == 0) return;
            userHealth.setAvgHR(userHealth.getLastHR());
        } else {
            userHealth.setAvgHR(0);
        }
    }

    /**
     * Shows an explanatory TipDialog first. The runtime CAMERA request is made only on confirm,
     * and a grant then launches ConnectActivity. A denial shows a toast, and cancel only dismisses
     * the dialog.
     */
    public final void requestCameraPermission() {
        cameraDialog = TipDialog.create();
        cameraDialog.setListener(new TipDialog.Listener() {
            @Override
            public void onConfirm() {
                cameraDialog.dismiss();
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] deniedPermissions) {
                        ToastUtil.showShortResource(R.string.current_permission_miss);
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] grantedPermissions) {
                        ConnectActivity.launch(requireContext());
                    }
                }, cameraPermissions, false, null);
            }

            @Override
            public void onCancel() {
                cameraDialog.dismiss();
            }
        });
        cameraDialog.show(activity.getSupportFragmentManager(), "CameraDialog");
    }

    /**
     * Redraws the device header from the stored device; with no named device it switches to the
     * add-device view. Otherwise it shows the header and the type-255 card and loads the image,
     * using the default for URLs containing "unknown". It maps Bluetooth state and getDeviceLimit
     * to a status: adapter off shows the not-open text, 0 not connected, 1 connecting, 2 connected
     * with battery, 3 failure icon and 4 the not-open text. Other values leave the status views
     * unchanged.
     */
    @SuppressLint("MissingPermission")
    public final void updateDeviceStatus() {
        bleDevice = DeviceStorage.loadDevice(WatchApplication.instance);
        if (bleDevice == null || TextUtils.isEmpty(bleDevice.getName())) {
            showAddDeviceView();
        } else {
            deviceView.setVisibility(View.VISIBLE);
            addDeviceView.setVisibility(View.GONE);
            healthAdapter.addItem(255);
            deviceNameText.setText(bleDevice.getName());
            LogUtils.i("设备蓝牙地址：" + bleDevice.getMac());
            if (!TextUtils.isEmpty(bleDevice.getImgUrl())) {
                if (bleDevice.getImgUrl().contains("unknown")) {
                    Glide.with(WatchApplication.instance).load(R.mipmap.ic_default).into(deviceImage);
                } else {
                    Glide.with(WatchApplication.instance).load(bleDevice.getImgUrl()).into(deviceImage);
                }
            }
            // A phone with no Bluetooth adapter is shown the same way as one with Bluetooth
            // switched off.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                batteryView.setVisibility(View.GONE);
                batteryText.setVisibility(View.GONE);
                deviceStatusText.setText(R.string.device_connect_status_bluetooth_not_open);
            } else {
                int status = DeviceCommandHelper.getDeviceLimit(bleDevice.getType());
                LogUtils.i("连接状态：" + status);
                if (status == 0) {
                    batteryView.setVisibility(View.GONE);
                    batteryText.setVisibility(View.GONE);
                    connectIcon.setVisibility(View.GONE);
                    deviceStatusText.setText(R.string.device_connect_status_not_connected);
                    deviceStatusText.setVisibility(View.VISIBLE);
                } else if (status == 1) {
                    batteryView.setVisibility(View.GONE);
                    batteryText.setVisibility(View.GONE);
                    connectIcon.setVisibility(View.GONE);
                    deviceStatusText.setVisibility(View.VISIBLE);
                    deviceStatusText.setText(R.string.device_connect_status_connecting);
                } else if (status == 2) {
                    // The phone-permission request is considered every time the connected state is
                    // drawn; requestPhonePermissions checks its own preference flag.
                    requestPhonePermissions();
                    batteryText.setVisibility(View.VISIBLE);
                    if (DeviceCommandHelper.isType1(bleDevice.getType())) {
                        batteryText.setVisibility(View.GONE);
                    }
                    batteryView.setVisibility(View.VISIBLE);
                    connectIcon.setVisibility(View.VISIBLE);
                    deviceStatusText.setVisibility(View.GONE);
                    deviceStatusText.setText(R.string.bracelet_status_connected);
                    connectIcon.setImageResource(R.mipmap.home_bt_connect);
                    batteryView.setProgress(bleDevice.getBattery());
                    // A battery of 0 shows an empty label; 67 shows "67%".
                    batteryText.setText(bleDevice.getBattery() == 0 ? "" : bleDevice.getBattery() + "%");
                    if (isAdded()) {
                        // Colour thresholds: 0 or below uses the unknown colour with a full bar,
                        // 50 and above uses fill, 15 to 49 middle, and 1 to 14 low. For example,
                        // 30 is middle and 10 is low. The isAdded guard is there because
                        // getContext is needed to resolve the colours.
                        if (bleDevice.getBattery() <= 0) {
                            batteryView.setBorderColor(ContextCompat.getColor(getContext(), R.color.battery_unknown));
                            batteryView.setProgressColor(ContextCompat.getColor(getContext(), R.color.battery_unknown));
                            batteryView.setProgress(100);
                        } else {
                            if (bleDevice.getBattery() >= 50) {
                                batteryView.setBorderColor(ContextCompat.getColor(getContext(), R.color.battery_fill));
                                batteryView.setProgressColor(ContextCompat.getColor(getContext(), R.color.battery_fill));
                            } else if (bleDevice.getBattery() >= 15) {
                                batteryView.setBorderColor(ContextCompat.getColor(getContext(), R.color.battery_middle));
                                batteryView.setProgressColor(ContextCompat.getColor(getContext(), R.color.battery_middle));
                            } else {
                                batteryView.setBorderColor(ContextCompat.getColor(getContext(), R.color.battery_low));
                                batteryView.setProgressColor(ContextCompat.getColor(getContext(), R.color.battery_low));
                            }
                        }

                    }
                    // For non-Bluetooth types, reaching the connected state also ends the loading
                    // spinner.
                    if (!DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
                        hideLoading();
                    }
                } else if (status == 3) {
                    batteryView.setVisibility(View.GONE);
                    batteryText.setVisibility(View.GONE);
                    connectIcon.setVisibility(View.VISIBLE);
                    connectIcon.setImageResource(R.mipmap.home_bt_disconnect);
                    deviceStatusText.setVisibility(View.GONE);
                    deviceStatusText.setText(R.string.device_connect_status_fail);
                    // The failure state stops the spinner directly; swipeRefresh's enabled state
                    // is left as it is.
                    loadingIcon.clearAnimation();
                    loadingIcon.setVisibility(View.GONE);
                } else if (status == 4) {
                    batteryView.setVisibility(View.GONE);
                    batteryText.setVisibility(View.GONE);
                    connectIcon.setVisibility(View.GONE);
                    deviceStatusText.setVisibility(View.VISIBLE);
                    deviceStatusText.setText(R.string.device_connect_status_bluetooth_not_open);
                }
            }
        }
    }

    /**
     * Starts the spinning icon. The delayed check below stops it after 30 s only if it is still
     * visible, so a sync already ended by hideLoading is not affected.
     */
    public final void showLoading() {
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        //超过30秒没有获取到同步数据的响应, 则强制停止同步动画
        ThreadUtils.runOnUiThreadDelayed(() -> hideLoadingIfVisible(), 30000);
    }

    /**
     * Timeout path; it acts only while the icon is still visible and then unlocks pull-to-refresh.
     */
    private void hideLoadingIfVisible() {
        if (loadingIcon.getVisibility() == View.VISIBLE) {
            loadingIcon.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Called on sync success, UPDATE_HEALTH, unbind or scan timeout, and non-Bluetooth connection.
     * Unlike hideLoadingIfVisible, it acts whether or not the icon is showing.
     */
    public final void hideLoading() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        // Callers disable swipe refresh while a sync is showing, and it is enabled again here or
        // by the 30 s timeout.
        swipeRefresh.setEnabled(true);
    }

    /**
     * 设置布局效果
     *
     * @param type display_mode
     */
    public final void setupRecyclerLayout(int type) {
        // Mode 1 uses a single-column list. Modes 0 and 2 both use a two-column staggered grid and
        // differ only in the button icon. Any other value keeps the current layout manager but
        // still installs a new adapter.
        RecyclerView.LayoutManager layoutManager = null;
        switch (type) {
            case 1:
                displayModeButton.setBackgroundResource(R.mipmap.icon_item_linear);
                layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                break;
            case 2:
                displayModeButton.setBackgroundResource(R.mipmap.icon_item_waterfall);
                // 矩阵瀑布效果
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                break;
            case 0:
                displayModeButton.setBackgroundResource(R.mipmap.icon_item_grid);
                // 2列矩阵
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                break;
        }
        // 生成adapter并接口
        HealthItemAdapter adapter = new HealthItemAdapter(requireContext());
        adapter.setOnItemClickListener(this);
        // Detaching the old adapter and clearing the recycled view pool keeps view holders built
        // for the previous layout from being reused in the new one.
        recyclerView.setAdapter(null);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(adapter);
        healthAdapter = adapter;
    }

    /**
     * Stores a HealthDisplayBean under EDIT_DISPLAY whose mark is the deviceName argument
     * (onResume passes the MAC). If the stored bean already has that mark, nothing is written;
     * otherwise a fresh bean with only the new mark replaces it.
     */
    public final void saveDisplayMark(String deviceName, String deviceMark) {
        //保存显示在健康页面的数据
        HealthDisplayBean healthDisplayBean = null;
        String hdStr = PreferenceUtil.getString2(WatchApplication.instance, "EDIT_DISPLAY", null);
        if (hdStr == null) {
            healthDisplayBean = new HealthDisplayBean();
        } else {
            healthDisplayBean = GsonUtils.fromJson(hdStr, HealthDisplayBean.class);
            if (healthDisplayBean.getMark().equals(deviceName)) {
                return;
            } else {
                healthDisplayBean = new HealthDisplayBean();
            }
        }
        healthDisplayBean.setMark(deviceName);
        PreferenceUtil.putString(WatchApplication.instance, "EDIT_DISPLAY", GsonUtils.toJson(healthDisplayBean));
    }

    /**
     * Only the mode button is handled; deviceView also uses this listener, but its clicks match no
     * branch. The mode cycles 0, 1, 2, 0 (for example, 2 becomes 3 % 3 = 0), is saved, and the
     * list is rebuilt.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_display_mode) {
            displayMode = ++displayMode % 3;
            PreferenceUtil.putInt(WatchApplication.instance, "DISPLAY_MODE", displayMode);
            setupRecyclerLayout(displayMode);
        }
    }

    /**
     * Passes no fallback intent, so devices outside the isType1, isType8 and isType9To11 groups
     * open nothing from these cards.
     */
    public final void startActivityWithSync(int cmd, Intent intent) {
        startDeviceActivity(cmd, intent, null);
    }

    /**
     * The only caller that gives both intents: supported types sync with cmd 2 and open
     * DeviceHRActivity, and every other type opens RateChartActivity.
     */
    public final void openHeartRatePage() {
        startDeviceActivity(2, new Intent(activity, DeviceHRActivity.class), new Intent(activity, RateChartActivity.class));
    }

    /**
     * The data receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from other apps do
     * not reach it. The Bluetooth state receiver listens for the system ACTION_STATE_CHANGED
     * broadcast. Both are removed again in the destroy callbacks.
     */
    public final void registerReceivers() {
        dataReceiver = new HealthDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS");
        filter.addAction("cn.wiite.ble.ACTION_GATT_DISCONNECTED");
        filter.addAction("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE"); //发现 Gatt 服务完毕
        filter.addAction("cn.wiite.ble.ACTION_CONNECT_FAIL");
        filter.addAction("cn.wiite.ble.ACTION_SCAN_TIMEOUT");
        filter.addAction("com.solriza.gaofit.sport.now");
        filter.addAction("com.solriza.gaofit.heart.rate.now");
        filter.addAction("com.solriza.gaofit.spo.now"); //血氧数据实时返回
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
        filter.addAction("com.solriza.gaofit.ACTION_START_CONNECTION");
        filter.addAction("cn.wiite.ble.ACTION_DISCONNECT_DEVICE");
        filter.addAction("com.solriza.gaofit.battery");
        filter.addAction("com.solriza.gaofit.REFRESH_SPORT_TARGET");
        filter.addAction("com.solriza.gaofit.REFRESH_PROFILE");
        filter.addAction("com.solriza.gaofit.UPDATE_DEVICE_INFO_SUCCESS");
        filter.addAction("com.solriza.gaofit.UNBIND_BLE_DEVICE");
        filter.addAction("com.weitetech.wear.UPDATE_HEALTH");
        filter.addAction("com.weitetech.wear.CHANGE_UNIT");
        filter.addAction("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA");
        filter.addAction("com.solriza.Health.data.now");
        IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(bleStatusReceiver, filter1);
        ContextCompat.registerReceiver(activity, dataReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters both receivers. The null check on dataReceiver makes this and onDestroy act only
     * once, whichever runs first, and keeps registrations paired with onViewCreated when the view
     * is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dataReceiver != null) {
            activity.unregisterReceiver(bleStatusReceiver);
            activity.unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    /**
     * Same guarded teardown; if onDestroyView has already run, dataReceiver is null and nothing
     * happens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataReceiver != null) {
            activity.unregisterReceiver(bleStatusReceiver);
            activity.unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    /**
     * The body-temperature card sends sync cmd 5.
     */
    public final void openBodyTempPage() {
        startActivityWithSync(5, new Intent(getContext(), BodyTempActivity.class));
    }

    /**
     * The sleep card sends sync cmd 3.
     */
    public final void openSleepPage() {
        startActivityWithSync(3, new Intent(activity, DeviceSleepActivity.class));
    }

    /**
     * Passes the current distance to the page and sends sync cmd 1.
     */
    public final void openDistancePage() {
        Intent intent = new Intent(activity, DeviceDistanceActivity.class);
        intent.putExtra("distance", userHealth.getDistance());
        startActivityWithSync(1, intent);
    }

    /**
     * The blood-oxygen card sends sync cmd 4.
     */
    public final void openBloodOxygenPage() {
        startActivityWithSync(4, new Intent(activity, DeviceBloodOxygenActivity.class));
    }

    /**
     * Uses sync cmd 1, like distance, and passes today's average heart rate, or 0 while no model
     * exists.
     */
    public final void openEcgPage() {
        Intent intent = new Intent(activity, EcgAllDataActivity.class);
        intent.putExtra("heartRate", userHealth == null ? 0 : userHealth.getAvgHR());
        startActivityWithSync(1, intent);
    }

    /**
     * For Bluetooth types with a name, it opens DeviceSportActivity with the step count and
     * target, first sending a cmd 1 sync request when getDeviceLimit is 2 and lastCheckTime is
     * more than 30 s old. Other types open StepChartActivity. With no bleDevice, nothing happens.
     */
    public final void openSportPage() {
        if (bleDevice != null) {
            if (DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
                if (!isAdded()) return;
                if (TextUtils.isEmpty(bleDevice.getName())) {
                    return;
                }
                Intent intent = new Intent(activity, DeviceSportActivity.class);
                //同步时间小于30s，不向手环发送同步步数命令
                if (DeviceCommandHelper.getDeviceLimit(bleDevice.getType()) == 2 && System.currentTimeMillis() - WatchApplication.lastCheckTime > 30000 && isAdded()) {
                    Intent intent2 = new Intent("com.solriza.gaofit.START_SYNC_DATA");
                    intent2.putExtra("cmd", 1);
                    activity.sendBroadcast(intent2);
                }
                intent.putExtra("step", userHealth.getStep());
                intent.putExtra("target", bleDevice.getSportTarget());
                startActivity(intent);
            } else {
                if (!isAdded()) return;
                startActivity(new Intent(activity, StepChartActivity.class));
            }
        }
    }

    /**
     * The order matters: the presenter must exist before any receiver calls refresh on it, and
     * initViews creates healthAdapter before the listeners and receivers that use it.
     */
    @Override
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh.setOnRefreshListener(this);
        healthPresenter = new AppInfoPresenter(activity, this);
        initViews();
        setupListeners();
        registerReceivers();
    }

    /**
     * Runs on every return to the tab. Without a named device it resets to the add-device view but
     * still shows the latest weight. With one, it records the display mark, refreshes the
     * presenter, header and data, and starts a connection when getDeviceLimit is neither 2 (drawn
     * as connected) nor 1 (drawn as connecting).
     */
    @Override
    public void onResume() {
        super.onResume();
        BleDevice device = DeviceStorage.loadDevice(WatchApplication.instance);
        if (device == null || TextUtils.isEmpty(device.getName())) {
            LogUtils.i("无连接设备， 没有绑定设备，所有数据初始化， 并只显示个别卡片");
            showAddDeviceView();
            WeightDetails lately = DBHelper.latelyWeight();
            if (lately != null) {
                if (userHealth == null) {
                    userHealth = new UserHealthModel();
                }
                userHealth.setWeight(lately.getWeight());
                userHealth.setWeightUpdateTime(lately.getTime());
                healthAdapter.updateModelForType(5, userHealth);
            }
        } else {
            saveDisplayMark(device.getMac(), device.getViewShowMarks());
            healthPresenter.refresh();
            updateDeviceStatus();
            refreshHealthData();

            int deviceStatus = DeviceCommandHelper.getDeviceLimit(device.getType());
            if (deviceStatus != 2 && deviceStatus != 1) {
                LogUtils.i("开始连接设备");
                DeviceCommandHelper.connectDevice(WatchApplication.instance, device.getType(), device.getMac());
            }
        }

        // Runs in both branches. If no userHealth exists yet (no device and no weight record on a
        // fresh start), it returns without applying any cached values.
        loadCachedHealthValues();
    }

    /**
     * 读取已缓存的血氧、血压、血糖、尿酸、血脂、体温和睡眠数据
     */
    public final void loadCachedHealthValues() {
        // Each preference falls back to the model's current value, so a missing key leaves a field
        // unchanged, while a present key overwrites it, zero or empty included.
        if (userHealth == null) {
            return;
        }
        userHealth.setNewBloodOxygen(DeviceStorage.getIntPref(WatchApplication.instance, "SPO", userHealth.getNewBloodOxygen()));
        userHealth.setBloodPressure(DeviceStorage.getStringPref(WatchApplication.instance, "BLOOD_PRESSURE", userHealth.getBloodPressure()));
        userHealth.setBloodSugar(DeviceStorage.getStringPref(WatchApplication.instance, "BLOOD_SUGAR", userHealth.getBloodSugar()));
        userHealth.setUricAcid(DeviceStorage.getStringPref(WatchApplication.instance, "URIC_ACID", userHealth.getUricAcid()));
        userHealth.setBloodFat(DeviceStorage.getStringPref(WatchApplication.instance, "BLOOD_FAT", userHealth.getBloodFat()));
        userHealth.setTemperature(DeviceStorage.getStringPref(WatchApplication.instance, "TEMPERATURE", userHealth.getTemperature()));
        userHealth.setSleepQuality(DeviceStorage.getIntPref(WatchApplication.instance, "sleepQuality", userHealth.getSleepQuality()));
        userHealth.setSleepDuration(DeviceStorage.getStringPref(WatchApplication.instance, "sleepDuration", userHealth.getSleepDuration()));
    }

    /**
     * Runs on connection success. Bluetooth types get cards 4 and 6 and other types lose them.
     * isType10 devices also get LocationService started or, if it is already running, a
     * START_LOCATION_SERVICE broadcast. When a device is stored, the spinner is shown and
     * pull-to-refresh is locked. refreshHealthData runs in every case.
     */
    @Override
    public void onDeviceBound() {
        super.onDeviceBound();
        bleDevice = DeviceStorage.loadDevice(WatchApplication.instance);
        if (bleDevice != null) {
            if (DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
                healthAdapter.addItem(4);
                healthAdapter.addItem(6);
            } else {
                healthAdapter.removeItem(4);
                healthAdapter.removeItem(6);
            }
            if (DeviceCommandHelper.isType10(bleDevice.getType())) {
                //T10设备开启定位服务
                if (!ServiceUtils.isServiceRunning(LocationService.class)) {
                    LogUtil.i("MainService未启动，正在启动");
                    // startService can throw, for example when the app is not allowed to start a
                    // service at that moment; the exception is only logged, and the rest of the
                    // method still runs.
                    try {
                        Intent intent = new Intent(activity, LocationService.class);
                        activity.startService(intent);
                    } catch (Exception e) {
                        LogUtil.e("LocationService启动失败 " + e.getMessage());
                    }
                } else {
                    Intent intent = new Intent("com.weitetech.wear.START_LOCATION_SERVICE");
                    activity.sendBroadcast(intent);
                }
            }
            showLoading();
            swipeRefresh.setEnabled(false);
        }
        refreshHealthData();
    }

    /**
     * Pull-to-refresh. It schedules onRefreshComplete after 3 s to end the swipe spinner and
     * refreshes the presenter and data. For a Bluetooth-type device whose getDeviceLimit is 2, it
     * broadcasts START_SYNC_DATA without a cmd extra and without the 30 s throttle used by the
     * card paths.
     */
    @Override
    public void onRefresh() {
        ThreadUtils.runOnUiThreadDelayed(() -> onRefreshComplete(), 3000);
        healthPresenter.refresh();
        refreshHealthData();
        if (bleDevice != null) {
            if (DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
                if (DeviceCommandHelper.getDeviceLimit(bleDevice.getType()) == 2) {
                    Intent intent = new Intent("com.solriza.gaofit.START_SYNC_DATA");
                    activity.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Handles system Bluetooth on and off. On STATE_ON, only isType3 devices reconnect
     * automatically. On STATE_OFF, the header immediately shows the not-open text, and for isType3
     * devices a GATT_DISCONNECTED broadcast is sent.
     */
    public final BroadcastReceiver bleStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra defaults to 0, which matches neither STATE_ON nor STATE_OFF and
                // is ignored.
                int bleState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (bleState) {
                    case BluetoothAdapter.STATE_ON:
                        if (bleDevice != null) {
                            LogUtils.i("bleStatusBroadcastReceiver BluetoothAdapter.STATE_ON");
                            if (isAdded() && DeviceCommandHelper.isType3(bleDevice.getType())) {
                                DeviceCommandHelper.connectDevice(WatchApplication.instance, bleDevice.getType(), bleDevice.getMac());
                            }
                        }
                        break;

                    case BluetoothAdapter.STATE_OFF:
                        loadingIcon.setVisibility(View.GONE);
                        loadingIcon.clearAnimation();
                        batteryView.setVisibility(View.GONE);
                        connectIcon.setVisibility(View.GONE);
                        deviceStatusText.setVisibility(View.VISIBLE);
                        deviceStatusText.setText(R.string.device_connect_status_bluetooth_not_open);
                        if (isAdded() && bleDevice != null && DeviceCommandHelper.isType3(bleDevice.getType())) {
                            activity.sendBroadcast(new Intent("cn.wiite.ble.ACTION_GATT_DISCONNECTED"));
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 申请通话信息权限
     */
    public final void requestPhonePermissions() {
        // Skipped when the IS_SHOW_PHONE_STATE_PERMISSION_ALERT preference is true.
        boolean isShow = PreferenceUtil.getBoolean2(requireContext(), "IS_SHOW_PHONE_STATE_PERMISSION_ALERT", false);
        if (!isShow) {
            String[] permission;
            //Android 8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // ANSWER_PHONE_CALLS exists only from Android 8.0 (API 26), so it is requested
                // only on those versions.
                permission = new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE};
            } else {
                permission = new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
            }
            // Requests through the application context, with TipInfo supplying the title, the
            // missing-permission text and the cancel and settings labels for the library's
            // explanation dialog.
            PermissionsUtil.requestPermission(WatchApplication.instance, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] deniedPermissions) {
                    // Only a denied READ_CALL_LOG is remembered, in CLOSE_READ_CALL_LOG; other
                    // denials are not recorded, and a grant does nothing here.
                    List deniedList = Arrays.asList(deniedPermissions);
                    if (deniedList.contains(Manifest.permission.READ_CALL_LOG)) {
                        LogUtils.i("通话记录权限");
                        PreferenceUtil.putBoolean(WatchApplication.instance, "CLOSE_READ_CALL_LOG", true);
                    }
                }

                @Override
                public void permissionGranted(@NonNull String[] grantedPermissions) {
                }
            }, permission, false, new PermissionsUtil.TipInfo(WatchApplication.instance.getResources().getString(R.string.title_help),
                    WatchApplication.instance.getResources().getString(R.string.current_permission_miss),
                    WatchApplication.instance.getResources().getString(R.string.dialog_cancel),
                    WatchApplication.instance.getResources().getString(R.string.title_setting)));
        }
    }

    /**
     * Shared launcher for card pages. For named isType1, isType8 or isType9To11 devices, it
     * broadcasts START_SYNC_DATA with the given cmd when getDeviceLimit is 2 and lastVerifyTime is
     * more than 30 s old, then opens guideIntent. Other types open normalIntent if one is given.
     * It returns early when no device is stored or the fragment is detached.
     */
    public final void startDeviceActivity(int cmd, Intent guideIntent, Intent normalIntent) {
        if (!canOperate() || bleDevice == null || !isAdded()) {
            return;
        }
        int type = bleDevice.getType();
        if (DeviceCommandHelper.isType1(type) || DeviceCommandHelper.isType8(type) || DeviceCommandHelper.isType9To11(type)) {
            if (TextUtils.isEmpty(bleDevice.getName())) {
                return;
            }
            //同步时间小于30s，不向手环发送同步命令
            if (DeviceCommandHelper.getDeviceLimit(bleDevice.getType()) == 2 && System.currentTimeMillis() - WatchApplication.lastVerifyTime > 30000) {
                Intent intent = new Intent("com.solriza.gaofit.START_SYNC_DATA");
                intent.putExtra("cmd", cmd);
                activity.sendBroadcast(intent);
            }
            startActivity(guideIntent);
            return;
        }

        if (normalIntent != null) {
            startActivity(normalIntent);
        }
    }

    /**
     * Chooses cards from the device's mark string, skipping devices named WATCH or whose name
     * contains a device code. Missing marks are taken from the showMark preference. For Bluetooth
     * types with marks, each bit check adds or removes one card: bit0 gives 2, bit1 gives 3, bit2
     * gives 7, bit6 gives 8, bit7 gives 9, bit8 gives 10, bit9 gives 11, bit10 gives 12 and bit11
     * gives 15. Without marks, cards 1 to 7 are added. Other types get cards 1, 2 and 5.
     */
    public final void updateHealthMarks() {
        if (bleDevice == null) {
            return;
        }
        if ("WATCH".equals(bleDevice.getName()) || DeviceStringUtils.containsDeviceCode(bleDevice.getName())) {
            return;
        }

        if (bleDevice.getViewShowMarks() == null) {
            // Sets the marks only on the in-memory device; nothing is saved back to DeviceStorage
            // here.
            bleDevice.setViewShowMarks(DeviceStorage.getStringPref(WatchApplication.instance, "showMark", null));
        }
        String marks = bleDevice.getViewShowMarks();
        // Cards 1, 4, 5, 6, 13 and 14 are not controlled by any bit, so with marks present they
        // keep whatever refreshHealthData's support check set.
        if (DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
            if (marks != null) {
                if (DeviceStringUtils.isBit0Set(marks)) {
                    healthAdapter.addItem(2);
                } else {
                    healthAdapter.removeItem(2);
                }

                if (DeviceStringUtils.isBit2Set(marks)) {
                    healthAdapter.addItem(7);
                } else {
                    healthAdapter.removeItem(7);
                }

                if (DeviceStringUtils.isBit6Set(marks)) {
                    healthAdapter.addItem(8);
                } else {
                    healthAdapter.removeItem(8);
                }

                if (DeviceStringUtils.isBit1Set(marks)) {
                    healthAdapter.addItem(3);
                } else {
                    healthAdapter.removeItem(3);
                }

                if (DeviceStringUtils.isBit7Set(marks)) {
                    healthAdapter.addItem(9);
                } else {
                    healthAdapter.removeItem(9);
                }
                if (DeviceStringUtils.isBit8Set(marks)) {
                    healthAdapter.addItem(10);
                } else {
                    healthAdapter.removeItem(10);
                }
                if (DeviceStringUtils.isBit9Set(marks)) {
                    healthAdapter.addItem(11);
                } else {
                    healthAdapter.removeItem(11);
                }
                if (DeviceStringUtils.isBit10Set(marks)) {
                    healthAdapter.addItem(12);
                } else {
                    healthAdapter.removeItem(12);
                }
                if (DeviceStringUtils.isBit11Set(marks)) {
                    healthAdapter.addItem(15);
                } else {
                    healthAdapter.removeItem(15);
                }
            } else {
                healthAdapter.addItem(3);
                healthAdapter.addItem(1);
                healthAdapter.addItem(4);
                healthAdapter.addItem(7);
                healthAdapter.addItem(6);
                healthAdapter.addItem(5);
                healthAdapter.addItem(2);
            }
        } else {
            healthAdapter.addItem(1);
            healthAdapter.addItem(2);
            healthAdapter.addItem(5);
        }
    }
}
