/*
 * Runs the main screen, where a bottom radio group switches between five tab fragments by hiding
 * and showing them, and plays a one-shot animation on the chosen tab's icon. onCreate sets up
 * presenters for app-version and weather results and registers a receiver for camera, device,
 * weather, location and music actions. On first entry it runs a privacy step before enabling
 * notifications and starting the main service. The stored bound device decides whether the sport
 * tab shows and whether the location service and firmware update start. Weather results go to the
 * device, and a day-plus-millis stamp in WatchApplication.sceneTemplateId throttles repeat
 * queries.
 */
package com.solriza.gaofit.ui.activity;

import app.dialog.PrivacyPolicyDialog;
import app.dialog.UpdateVersionDialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.health.ui.HealthFragment;
import app.health.ui.MineFragment;
import app.health.ui.SportTabFragment;

import app.presenter.AppInfoPresenter;
import app.presenter.HealthPresenter;
import app.presenter.WeatherLocationCallback;
import app.presenter.WeatherPresenter;

import app.measure.DeviceCommandHelper;
import app.device.DeviceStorage;
import app.binding.DialogBottomMessageBinding;

import contract.AppInfoView;
import contract.WeatherUpdateListener;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.db.TodayWeather;
import com.solriza.gaofit.db.WeeklyWeahter;
import com.solriza.gaofit.feature.help.TabHelpFragment;
import com.solriza.gaofit.feature.permissionguide.PermissionGuideActivity;
import com.solriza.gaofit.feature.store.TabStoreFragment;
import com.solriza.gaofit.model.AppVersionModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.service.LocationService;
import com.solriza.gaofit.service.MainService;
import com.solriza.gaofit.service.NotifyService;
import com.solriza.gaofit.utils.AudioUtil;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;
import com.solriza.gaofit.utils.LocaleUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import eightbitlab.com.blurview.BlurView;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.Date;
import java.util.List;

import network.NetworkUtils2;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

/**
 * The class takes three listener roles: tab selection from the radio group, version results from
 * AppInfoPresenter through showUpdateDialog and onIdle, and weather results from WeatherPresenter
 * through onWeatherUpdate.
 */
@ContentView(R.layout.activity_main3)
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AppInfoView, WeatherUpdateListener {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * this activity exists.
     */
    public MainActivityReceiver receiver;
    /**
     * The tab ids are the values currentTab can hold; onCheckedChanged maps radio button ids to
     * them, and showCurrentFragment maps them to fragments.
     */
    public final int homeTabId = 2;
    public final int sportTabId = 1;
    public final int healthTabId = 3;
    public final int helpTabId = 4;
    public final int aboutTabId = 5;
    /**
     * It starts at homeTabId, and initFragments makes homeTab the currentFragment, so the
     * showCurrentFragment call in onCreate finds nothing to switch.
     */
    public int currentTab = 2;
    /**
     * It holds the fragment now shown; switchFragment compares against it to skip reselection and
     * hides it when another tab is chosen.
     */
    public Fragment currentFragment;
    public TabStoreFragment storeTab;
    public HealthFragment homeTab;
    public SportTabFragment sportTab;
    public TabHelpFragment helpTab;
    public MineFragment aboutTab;
    /**
     * Each array comes from getCompoundDrawables in left, top, right, bottom order;
     * startTabAnimation uses index 1, the top drawable.
     */
    public Drawable[] homeIcons;
    public Drawable[] sportIcons;
    public Drawable[] healthIcons;
    public Drawable[] helpIcons;
    public Drawable[] aboutIcons;
    /**
     * The last started icon animation, kept so resetTabAnimation can rewind and stop it before the
     * next tab's animation starts.
     */
    public AnimationDrawable tabAnimation;
    public AppInfoPresenter mainPresenter;
    public BlurView blurView;
    public ImageButton backButton;
    public RadioButton sportRadioButton;
    /**
     * Kept between calls so showUpdateDialog can tell whether an update dialog is already on
     * screen.
     */
    public UpdateVersionDialog updateDialog;
    public WeatherLocationCallback locationPresenter;
    /**
     * Registered at the end of onCreate and removed in onDestroy. Each time the app comes to the
     * foreground it reloads the bound device, and for type10 or type11 devices it starts the
     * firmware update step again.
     */
    public final Utils.OnAppStatusChangedListener activityCallback = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onForeground(Activity activity) {
            LogUtils.i("回到前台");
            BleDevice device = DeviceStorage.loadDevice(WatchApplication.instance);
            if (device != null && (DeviceCommandHelper.isType10(device.getType()) || DeviceCommandHelper.isType11(device.getType()))) {

                DeviceCommandHelper.startFirmwareUpdate(MainActivity.this, device.getType());
            }
        }

        @Override
        public void onBackground(Activity activity) {
            LogUtils.i("回到后台");
        }
    };

    public MainActivity() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps currentTab to its fragment and hands the switch to switchFragment, which commits its
     * own transaction. Values outside the five ids leave the screen as it is.
     */
    public final void showCurrentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (currentTab) {
            case sportTabId:
                switchFragment(currentFragment, sportTab);
                break;
            case healthTabId:
                // The health tab id shows storeTab, the TabStoreFragment. The HealthFragment
                // instance sits behind homeTabId.
                switchFragment(currentFragment, storeTab);
                break;
            case helpTabId:
                switchFragment(currentFragment, helpTab);
                break;
            case aboutTabId:
                switchFragment(currentFragment, aboutTab);
                break;
            case homeTabId:
                switchFragment(currentFragment, homeTab);
                break;
        }
        transaction.commit();
    }

    /**
     * The NotificationChannel type needs API 26, so callers check the SDK version first, as
     * notifyRateAlert does. Android ignores later changes to sound, lights and vibration once a
     * channel id exists, so these settings only take effect the first time the id is created.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void createNotificationChannel(String channelID, String channelNAME, int level, Uri sound) {
        NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        channel.setDescription(channelID);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setImportance(level);
        // A null or empty URI skips setSound, so the channel keeps the system default sound.
        if (sound != null && !sound.toString().isEmpty())
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.enableVibration(true);
        // The pattern is in milliseconds, starting with a delay: wait 100, vibrate 200, pause 300,
        // vibrate 400, pause 200.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 200});
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * From API 31 (S) it uses RenderEffectBlur. Older versions get RenderScriptBlur, which needs
     * this context.
     */
    @NonNull
    public final BlurAlgorithm createBlurAlgorithm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new RenderEffectBlur();
        } else {
            return new RenderScriptBlur(this);
        }
    }

    /**
     * Cycles the NotifyService component first, then builds an android.resource URI for a resource
     * in this package, addressed by its numeric id, and uses it as the sound of the
     * high-importance channel "1001".
     */
    public final void notifyRateAlert() {
        toggleNotifyService();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/2131820549");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("1001", getString(R.string.rate_top_alert), NotificationManager.IMPORTANCE_HIGH, uri);
        }

    }

    /**
     * Creates all five fragments but adds only four. aboutTab, helpTab and storeTab are added
     * hidden, and homeTab is added last and left visible, so homeTab is the only one shown.
     * sportTab is added later by switchFragment the first time the sport tab is chosen.
     */
    public final void initFragments() {
        homeTab = new HealthFragment();
        sportTab = new SportTabFragment();
        storeTab = new TabStoreFragment();
        helpTab = new TabHelpFragment();
        aboutTab = new MineFragment();
        currentFragment = homeTab;

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_content, aboutTab)
                .add(R.id.fragment_content, helpTab)
                .add(R.id.fragment_content, storeTab)
                .add(R.id.fragment_content, currentFragment)
                .hide(aboutTab)
                .hide(helpTab)
                .hide(storeTab)
                .commit();
    }

    /**
     * The blur view is clipped to the outline of its own background, and the outline alpha is set
     * to 1. It blurs the content of R.id.container at radius 12 and clears each frame with the
     * window's background drawable.
     */
    public final void initBlurView() {
        blurView = findViewById(R.id.blur_view);
        blurView.setClipToOutline(true);
        blurView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // This needs blur_view to have a background drawable in the layout, or
                // getBackground returns null here.
                blurView.getBackground().getOutline(outline);
                outline.setAlpha(1f);
            }
        });
        Drawable windowBackground = getWindow().getDecorView().getBackground();
        BlurAlgorithm algorithm = createBlurAlgorithm();
        blurView.setupWith(findViewById(R.id.container), algorithm)
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(12f);
    }

    /**
     * The home button is checked before the listener is attached, so the first selection fires no
     * onCheckedChanged and no fragment switch. The home animation is started by hand instead, and
     * then the blur view is set up.
     */
    public final void initTabs() {
        RadioGroup radioGroup = findViewById(R.id.rg);
        RadioButton homeRadioButton = findViewById(R.id.home_rb);
        RadioButton healthRadioButton = findViewById(R.id.health_rb);
        RadioButton aboutRadioButton = findViewById(R.id.about_rb);
        RadioButton helpRadioButton = findViewById(R.id.help_rb);
        sportRadioButton = findViewById(R.id.sport_rb);
        homeRadioButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);
        homeIcons = homeRadioButton.getCompoundDrawables();
        healthIcons = healthRadioButton.getCompoundDrawables();
        aboutIcons = aboutRadioButton.getCompoundDrawables();
        sportIcons = sportRadioButton.getCompoundDrawables();
        helpIcons = helpRadioButton.getCompoundDrawables();
        startTabAnimation(homeIcons);
        initBlurView();
    }

    /**
     * 底部导航栏的动画
     */
    public final void startTabAnimation(Drawable[] icons) {
        // The top compound drawable must be an AnimationDrawable, or the cast throws
        // ClassCastException. One-shot mode plays the frames once and stays on the last frame.
        tabAnimation = (AnimationDrawable) icons[1];
        tabAnimation.setOneShot(true);
        tabAnimation.start();
    }

    /**
     * 是否显示运动tab
     */
    public final void setSportBadgeVisible(boolean isShow) {
        // Shows or hides the sport radio button itself. GONE removes it from layout, so the other
        // buttons in the group take its space. The early returns skip setting a visibility that is
        // already in place.
        if (isShow) {
            if (sportRadioButton.getVisibility() == View.VISIBLE) return;
            sportRadioButton.setVisibility(View.VISIBLE);
        } else {
            if (sportRadioButton.getVisibility() != View.VISIBLE) return;
            sportRadioButton.setVisibility(View.GONE);
        }
    }

    public final void showPermissionGuideDialog() {
        // Builds a bottom-aligned DialogX dialog on a mask colour from the dialog_bottom_message
        // layout, and binds its title, message and two buttons in onBind.
        CustomDialog.build().setAlign(CustomDialog.ALIGN.BOTTOM).setMaskColor(getColor(R.color.mask)).setCustomView(new OnBindView<CustomDialog>(R.layout.dialog_bottom_message) {

            @Override
            public void onBind(CustomDialog dialog, View v) {
                DialogBottomMessageBinding binding = DialogBottomMessageBinding.bind(v);
                binding.titleView.setText(R.string.title_sport_permission_setting);
                binding.messageView.setText(R.string.permission_guide_tip);
                binding.goButton.setText(R.string.go);
                binding.goButton.setOnClickListener(v1 -> {
                    onGoClick(dialog, v1);
                });
                binding.cancelButton.setOnClickListener(v1 -> {
                    onCancelClick(dialog, v1);
                });
            }

            // The dialog is dismissed before the guide activity opens, so it is gone when the user
            // comes back.
            private void onGoClick(CustomDialog dialog, View v) {
                dialog.dismiss();
                PermissionGuideActivity.start(MainActivity.this);
            }

            private void onCancelClick(CustomDialog dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * For zh-CN locales the privacy dialog must be accepted before the flag clears and the
     * services start. Declining closes the activity and leaves the flag set, so the dialog returns
     * on the next launch. Other locales skip both the dialog and the permission guide, and only
     * enable notifications, start the service and clear the flag.
     */
    public final void checkFirstEntry() {
        if (LocaleUtil.isZhCn()) {
            PrivacyPolicyDialog dialog = PrivacyPolicyDialog.newInstance();
            dialog.setListener(new PrivacyPolicyDialog.PrivacyListener() {
                @Override
                public void onAgree() {
                    // The flag is cleared first, so from now on onResume starts MainService, and
                    // onCreate takes the version-check path instead of this dialog.
                    PreferenceUtil.putBoolean(MainActivity.this, " FIRST_ENTRY", false);
                    WatchApplication.instance.initSdkIfNeeded();
                    dialog.dismiss();
                    notifyRateAlert();
                    startMainService();
                    showPermissionGuideDialog();
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "privacyPolicy");

        } else {
            notifyRateAlert();
            startMainService();
            PreferenceUtil.putBoolean(MainActivity.this, " FIRST_ENTRY", false);
        }

    }

    /**
     * Rewinds the previous icon animation to frame 0 and stops it if it is still running, so the
     * icon of the tab being left goes back to its first frame. Then it starts the new tab's
     * animation.
     */
    public final void resetTabAnimation(Drawable[] icons) {
        if (tabAnimation != null) {
            tabAnimation.selectDrawable(0);

            if (tabAnimation.isRunning()) {
                tabAnimation.stop();
            }
        }
        startTabAnimation(icons);
    }

    @Override
    public void onIdle() {
        //ignore
    }

    /**
     * The running check avoids a second start. startService can throw, for example
     * IllegalStateException when the app is in the background on API 26 and later. The error is
     * only logged, and onResume tries again next time.
     */
    public final void startMainService() {
        if (!ServiceUtils.isServiceRunning(MainService.class)) {
            LogUtil.i("MainService未启动，正在启动");
            try {
                Intent serviceIntent = new Intent(this, MainService.class);
                startService(serviceIntent);
            } catch (Exception e) {
                LogUtil.e("MainService启动失败 " + e.getMessage());
            }

        }
    }

    /**
     * Does nothing when the target is already current. Otherwise it records the target first, then
     * hides the source and either adds the target (only the first time, which in practice means
     * sportTab) or shows it. The commit runs asynchronously.
     */
    public final void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction
                        .hide(from)
                        .add(R.id.fragment_content, to)
                        .commit();
            } else {
                transaction
                        .hide(from)
                        .show(to)
                        .commit();
            }

        }
    }

    /**
     * Disables and then re-enables the NotifyService component. DONT_KILL_APP keeps the process
     * alive, and the system sees the component removed and added again.
     */
    public final void toggleNotifyService() {
        ComponentName notifyComponentName = new ComponentName(this, NotifyService.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(notifyComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(notifyComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void showUpdateDialog(AppVersionModel version) {
        // A new dialog is built only when none exists, when it has no Dialog yet or any more, or
        // when that Dialog is not showing. This stops repeated version results from stacking
        // dialogs.
        if (updateDialog == null || updateDialog.getDialog() == null || !updateDialog.getDialog().isShowing()) {
            updateDialog = UpdateVersionDialog.newInstance(version.getRemark(), WatchApplication.instance.getString(R.string.upgrade_now));
            updateDialog.setListener(new UpdateVersionDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirm opens the version's file path as an ACTION_VIEW URI, so whatever app
                    // handles that URI does the download.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(version.getFilePath()));
                    startActivity(intent);
                }
            });
            updateDialog.show(getSupportFragmentManager(), "updateVersion");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each known button sets currentTab and restarts that tab's icon animation. An unknown id
        // returns before showCurrentFragment, so the screen does not change.
        switch (checkedId) {
            case R.id.help_rb:
                currentTab = helpTabId;
                resetTabAnimation(helpIcons);
                break;
            case R.id.health_rb: {
                currentTab = healthTabId;
                resetTabAnimation(healthIcons);
            }
            break;
            case R.id.sport_rb: {
                currentTab = sportTabId;
                resetTabAnimation(sportIcons);
            }
            break;
            case R.id.about_rb: {
                currentTab = aboutTabId;
                resetTabAnimation(aboutIcons);
            }
            break;
            case R.id.home_rb:
                currentTab = homeTabId;
                resetTabAnimation(homeIcons);
                break;
            default:
                return;
        }
        showCurrentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the window lays out edge to edge behind the system bars
        // from its first layout.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        super.onCreate(savedInstanceState);
        // Kept for the MUSIC_DOWN broadcast, which sends synthetic touches to this button.
        backButton = findViewById(R.id.back);
        mainPresenter = new AppInfoPresenter(this, this);
        locationPresenter = new WeatherPresenter(this, this);
        // initTabs attaches the radio listener after checking home, and initFragments must run
        // before showCurrentFragment because switching needs the fragment fields set.
        initTabs();
        setTransparentStatusBar();
        initFragments();
        showCurrentFragment();
        // 创建 BroadcastReceiver 实例
        receiver = new MainActivityReceiver();

        // 创建过滤器并添加动作
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.OPEN_CAMERA");
        filter.addAction("com.weitetech.wear.UPDATE_DEVICE_NAME");
        filter.addAction("com.solriza.gaofit.UNBIND_BLE_DEVICE");
        filter.addAction("com.weitetech.wear.UPDATE_WEATHER");
        filter.addAction("com.solriza.gaofit.MUSIC_DOWN");
        filter.addAction("com.wiite.waveon.GPS_LOCATION");


        // 注册 BroadcastReceiver
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // A missing flag reads as true, so a fresh install counts as first entry. Both paths wait
        // one second on the UI thread before the privacy check or the version check runs.
        if (PreferenceUtil.getBoolean2(this, " FIRST_ENTRY", true)) {
            ThreadUtils.runOnUiThreadDelayed(this::checkFirstEntry, 1000);
        } else {
            toggleNotifyService();
            ThreadUtils.runOnUiThreadDelayed(mainPresenter::checkVersion, 1000);
        }
        // 根据绑定设备状态显示运动Tab
        BleDevice device = DeviceStorage.loadDevice(WatchApplication.instance);
        // The sport tab is shown only when the device has an id and bit 4 of its view marks is
        // set. Nothing here hides it, so without a match the layout's own visibility stays.
        if (device != null && device.getDeviceId() != null && DeviceStringUtils.isBit4Set(device.getViewShowMarks())) {
            setSportBadgeVisible(true);

        }

        //type10和type11打开GPS
        if (device != null && (DeviceCommandHelper.isType10(device.getType()) || DeviceCommandHelper.isType11(device.getType())) && !ServiceUtils.isServiceRunning(LocationService.class)) {
            // Reached only for type10 or type11 devices when LocationService is not running yet. A
            // failed start is logged and not retried here.
            LogUtil.i("LocationService未启动，正在启动");
            try {
                Intent mapIntent = new Intent(this, LocationService.class);
                startService(mapIntent);
            } catch (Exception e) {
                LogUtil.e("LocationService启动失败 " + e.getMessage());
            }
        }


        // Registered last, so foreground callbacks start only after the screen and receiver are
        // set up.
        AppUtils.registerAppStatusChangedListener(activityCallback);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered here, after super.onDestroy, which pairs with its
        // registration in onCreate.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (activityCallback != null) {
            AppUtils.unregisterAppStatusChangedListener(activityCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before first entry finishes, the flag is still true, so the service waits for
        // checkFirstEntry to start it.
        if (!PreferenceUtil.getBoolean2(this, " FIRST_ENTRY", true)) {
            startMainService();
        }
    }

    @Override
    public void onWeatherUpdate(TodayWeather todayWeather, List<WeeklyWeahter> weeklyWeahters) {
        BleDevice device = DeviceStorage.loadDevice(this);
        // Only devices whose limit value is 2 get weather. The stamp is written before sending,
        // for example "<day>:1000000", and the receiver uses it to throttle the next
        // location-driven query.
        if (device != null && DeviceCommandHelper.getDeviceLimit(device.getType()) == 2) {
            WatchApplication.sceneTemplateId = DateUtil.formatDate(new Date(), "yyyy-MM-dd") + ":" + System.currentTimeMillis();
            DeviceCommandHelper.updateTodayWeather(this, device.getType(), todayWeather, weeklyWeahters);
        }
    }

    /**
     * A non-static inner class, so it can reach the activity's fields and presenters. It is
     * registered not-exported in onCreate.
     */
    public class MainActivityReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.solriza.gaofit.OPEN_CAMERA".equals(action)) {

                    // FLAG_ACTIVITY_NEW_TASK is added to the camera intent before starting it.
                    Intent resultIntent = new Intent(MainActivity.this, CameraActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(resultIntent);
            } else if ("com.weitetech.wear.UPDATE_WEATHER".equals(action) || "com.wiite.waveon.GPS_LOCATION".equals(action)) {

                // The weather and GPS actions share this path. A query runs only when a longitude
                // is stored, and the stored latitude and longitude strings are parsed as doubles.
                String longitude = PreferenceUtil.getString2(MainActivity.this, "longitude", null);
                String latitude = PreferenceUtil.getString2(MainActivity.this, "latitude", null);
                LogUtils.i("经纬度：longitude:" + longitude + " , latitude:" + latitude);
                if (longitude != null ) {
                    String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
                    String scene = WatchApplication.sceneTemplateId;
                    //判断上次更新时间，大于10分钟才再次刷新。
                    if (scene != null) {
                        // The stamp is split at ":" into its day and millis. A stamp from another
                        // day never blocks a refresh.
                        String[] times = scene.split(":");
                        if (today.equals(times[0])) {
                            // Example: stamp millis 1,000,000 and now 1,500,000 gives 500,000,
                            // which is under 600,000 (ten minutes), so the query is skipped.
                            // Math.abs also blocks the query when the clock reads earlier than the
                            // stamp by less than ten minutes.
                            double time = System.currentTimeMillis() - Long.parseLong(times[1]);
                            if (Math.abs(time) < 10 * 60 * 1000) {
                                return;
                            }
                        }

                    }
                    // The presenter takes latitude first and then longitude, the reverse of the
                    // order they were read in.
                    locationPresenter.queryWeatherByLocation(Double.parseDouble(latitude), Double.parseDouble(longitude));
                }

            } else if ("com.solriza.gaofit.UNBIND_BLE_DEVICE".equals(action)) {
                LogUtils.i("解绑成功！");
                // Unbinding only hides the sport tab. The location service started for type10 or
                // type11 devices keeps running.
                setSportBadgeVisible(false);
            } else if ("com.weitetech.wear.UPDATE_DEVICE_NAME".equals(action)) {
                // After a device update, the stored device is read again, LocationService is
                // started for type10 or type11 devices, and the sport tab is shown by the same
                // bit-4 rule used in onCreate.
                BleDevice newDevice = DeviceStorage.loadDevice(WatchApplication.instance);
                LogUtil.i("LocationService未启动，正在启动"+newDevice.getType());

                if (DeviceCommandHelper.isType10(newDevice.getType()) || DeviceCommandHelper.isType11(newDevice.getType())) {

                    boolean isLocationServiceRunning = ServiceUtils.isServiceRunning(LocationService.class);
                    if (!isLocationServiceRunning) {
                        LogUtil.i("LocationService未启动，正在启动");
                        try {
                            Intent mapIntent = new Intent(MainActivity.this, LocationService.class);
                            MainActivity.this.startService(mapIntent);
                        } catch (Exception e) {
                            LogUtil.e("LocationService启动失败 " + e.getMessage());
                        }
                    }
                }
                if (newDevice.getDeviceId() != null && DeviceStringUtils.isBit4Set(newDevice.getViewShowMarks())) {
                    setSportBadgeVisible(true);
                }
            } else if ("com.solriza.gaofit.MUSIC_DOWN".equals(action)) {
                // Lowers the volume, then sends a synthetic down touch and, with an event time 500
                // ms later, an up touch straight to backButton. The points are taken from the
                // button's left and top offsets, so its touch handling runs as if it were pressed.
                AudioUtil.decreaseVolume(MainActivity.this);
                backButton.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN,
                        backButton.getLeft() + 5,
                        backButton.getTop() + 5,
                        0
                ));
                backButton.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis() + 500,
                        SystemClock.uptimeMillis() + 500,
                        MotionEvent.ACTION_UP,
                        backButton.getLeft() + 5,
                        backButton.getTop(),
                        0
                ));


            }
        }

    }


}
