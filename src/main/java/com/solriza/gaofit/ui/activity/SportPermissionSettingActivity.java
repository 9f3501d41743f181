/*
 * Guides the user through the system settings that keep sport tracking running in the background:
 * a battery optimization exemption, auto-start, and one extra setting that depends on the phone's
 * brand. onCreate calls initData, which reads the brand into mBrand and either fills the extra
 * section's texts or hides the whole section. btnElseSettingClick later uses the same mBrand to
 * pick which settings screen to open. onResume checks the battery optimization state again each
 * time the page becomes visible, so coming back from the system dialog updates the button. The
 * battery and auto-start buttons hand their work off to PhoneUtil and AutoStartUtil.
 */
package com.solriza.gaofit.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.utils.AutoStartUtil;
import com.solriza.gaofit.utils.PhoneUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 运动权限引导页面
 */
@ContentView(R.layout.activity_sport_permission_setting)
public class SportPermissionSettingActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.tvBatteryOptimizationIsOpen)
    public TextView tvBatteryOptimizationIsOpen;
    @ViewInject(R.id.btnBatteryOptimization)
    public Button btnBatteryOptimization;
    @ViewInject(R.id.tvElseTitle)
    public TextView tvElseTitle;
    @ViewInject(R.id.tvElseDes)
    public TextView tvElseDes;
    @ViewInject(R.id.btnElseSetting)
    public Button btnElseSetting;

    /**
     * Set in initData and read by btnElseSettingClick, so the extra-setting button targets the
     * same brand that chose the texts on screen.
     */
    public String mBrand;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SportPermissionSettingActivity.class);
        context.startActivity(intent);
    }

    @Event(R.id.btnBatteryOptimization)
    private void btnBatteryOptimizationClick(View view) {
        PhoneUtil.requestIgnoreBatteryOptimization(this);
    }

    //开机自启动
    @Event(R.id.btnAutoStart)
    private void onBootClick(View view) {
        AutoStartUtil.openAutoStartSettings(this);
    }

    private void initData() {
        //检测手机品牌
        mBrand = PhoneUtil.getBrand();
        LogUtil.d("brand:" + mBrand);
        // Brand matching ignores case and only three brand strings get the extra section. Any
        // other value hides the title, description and button together; a null brand also lands
        // here, because equalsIgnoreCase on a literal returns false for null.
        if ("xiaomi".equalsIgnoreCase(mBrand)) {
            tvElseTitle.setText(R.string.sport_permission_else_title_xiaomi);
            tvElseDes.setText(R.string.sport_permission_else_des_xiaomi);
        } else if ("vivo".equalsIgnoreCase(mBrand)) {
            tvElseTitle.setText(R.string.sport_permission_else_title_vivo);
            tvElseDes.setText(R.string.sport_permission_else_des_vivo);
        } else if ("OnePlus".equalsIgnoreCase(mBrand)) {
            tvElseTitle.setText(R.string.sport_permission_else_title_oneplus);
            tvElseDes.setText(R.string.sport_permission_else_des_oneplus);
        } else {
            tvElseTitle.setVisibility(View.GONE);
            tvElseDes.setVisibility(View.GONE);
            btnElseSetting.setVisibility(View.GONE);
        }
        // Records that the permission page has been shown. The write only happens while the flag
        // is still false, so later visits leave it as it is.
        if (!PreferenceUtil.getBoolean2(this, "IS_SHOW_SETTING_PERMISSION",false)){
            //记录已显示过权限设置页面
            PreferenceUtil.putBoolean(this, "IS_SHOW_SETTING_PERMISSION",true);
        }
    }

    @Event(R.id.btnElseSetting)
    private void btnElseSettingClick(View view) {
        Intent intent = null;
        // Each brand branch targets a vendor settings activity by explicit component. The Intent's
        // action is only the app's package name; the component set afterwards is what decides
        // which screen opens.
        if ("xiaomi".equalsIgnoreCase(mBrand)) {
            //小米需要在单独页面设置
            intent = new Intent(getPackageName());
            ComponentName comp = new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
            intent.setComponent(comp);
            intent.putExtra("package_name", getPackageName());
            intent.putExtra("package_label", getResources().getString(R.string.app_name));
            // If no installed activity matches this component, the click does nothing. This keeps
            // startActivity from throwing ActivityNotFoundException on phones without that screen.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                return;
            }
            startActivity(intent);
        } else if ("huawei".equalsIgnoreCase(mBrand) || "honor".equalsIgnoreCase(mBrand)) {
            //华为需要在单独页面设置，intent中传包名
            intent = new Intent(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            intent.setComponent(comp);
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                return;
            }
            startActivity(intent);
        } else if ("vivo".equalsIgnoreCase(mBrand)) {
            intent = new Intent(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.iqoo.powersaving",
                    "com.iqoo.powersaving.PowerSavingManagerActivity");
            intent.setComponent(comp);
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                return;
            }
            startActivity(intent);
        } else if ("OnePlus".equalsIgnoreCase(mBrand)) {
            intent = new Intent(getPackageName());
            ComponentName comp = null;
            comp = new ComponentName("com.android.settings", "com.android.settings.Settings$BgOptimizeAppListActivity");
            intent.setComponent(comp);
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                return;
            }
            startActivity(intent);
        } else {
            //其他手机打开系统设置页面
            intent = new Intent(Settings.ACTION_SETTINGS);
            // For any brand not matched above, the general system settings open, with no resolve
            // check before the call.
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //在本页返回时，需要重新检测当前应用是否在忽略电池优化列表中
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // True once the user has exempted this package. The button and the already-exempt text are
        // toggled so that exactly one of them is visible.
        boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        if (hasIgnored) {
            btnBatteryOptimization.setVisibility(View.GONE);
            tvBatteryOptimizationIsOpen.setVisibility(View.VISIBLE);
        } else {
            btnBatteryOptimization.setVisibility(View.VISIBLE);
            tvBatteryOptimizationIsOpen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setTitleBarText(getString(R.string.title_sport_permission_setting));
        // initData sets up the brand section once per creation. The battery state is left to
        // onResume, which also runs after onCreate.
        initData();
    }

    @Event(R.id.ibBack)
    private void ibBackClick(View view) {
        finish();
    }
}
