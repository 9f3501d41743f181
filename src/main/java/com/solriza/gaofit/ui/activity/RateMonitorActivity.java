/*
 * Heart-rate monitoring screen that switches a device's monitoring on and off and shows incoming
 * readings. onCreate loads the saved BleDevice, registers HeartRateReceiver and restores the UI
 * from the stored open state through setTvColor. The start/stop button chooses its direction by
 * comparing its text with the start string, then updates the UI, the stored state and the device
 * through DeviceCommandHelper.setBrightSwitch. onDestroy switches monitoring off and unregisters
 * the receiver.
 */
package com.solriza.gaofit.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.PreferenceUtil;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ratemonitor)
public class RateMonitorActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ibBack)
    public ImageView ivBack;
    @ViewInject(R.id.iv_anima)
    public ImageView ivHeart;
    @ViewInject(R.id.tv_rate)
    public TextView tvRate;
    @ViewInject(R.id.tv_ok)
    public TextView tvOk;
    public String ok_start;
    public String ok_say;
    /**
     * Loaded in onCreate; supplies the device type that onClick and onDestroy pass to
     * setBrightSwitch.
     */
    public BleDevice bleDevice;
    /**
     * Latest reading. Zero means none yet and shows as "--"; it is reset to zero when monitoring
     * stops.
     */
    public int heartRate = 0;
    public HeartRateReceiver heartRateReceiver;
    public AnimationDrawable mAnima;

    /**
     * Last on/off value sent to the device from the button.
     */
    public boolean kk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWhiteStatusBar();
        setTitleBarText(getString(R.string.rate_monitoring));
        bleDevice = DeviceStorage.loadDevice(RateMonitorActivity.this);
        // Must run before registerHeartRateReceiver, which calls setTvColor and needs the button
        // strings and mAnima.
        initVar();
        registerHeartRateReceiver();
        initListen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the stored open state and stops the animation, then tells the device to stop.
        setTvColor(false);
        DeviceCommandHelper.setBrightSwitch(this, bleDevice.getType(), false);
        // Pairs with the registration made in onCreate.
        unregisterReceiver(heartRateReceiver);
    }

    public final void initListen() {
        ivBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public void initVar() {
        ok_start = getString(R.string.start_monitoring);
        ok_say = getString(R.string.sporst_stop_hert);
        // The heart image background must be an AnimationDrawable, or this cast fails.
        mAnima = (AnimationDrawable) ivHeart.getBackground();
    }

    /**
     * 开启心率监测，更新UI界面信息
     *
     * @param flag
     */
    public final void setTvColor(boolean flag) {
        // Returns early when the button view has not been injected.
        if (tvOk == null) {
            return;
        }
        if (flag) {
            tvOk.setText(ok_say);
            if (heartRate == 0) {
                tvRate.setText("--");
            } else {
                tvRate.setText(heartRate + "");
            }
            // Persisted so that reopening the screen, or a CMD_HEART_RATE broadcast, restores this
            // state.
            PreferenceUtil.setHeartRateOpenState(RateMonitorActivity.this, true);
            if (!mAnima.isRunning()) {
                mAnima.start();
            }
        } else {
            heartRate = 0;
            tvOk.setText(ok_start);
            PreferenceUtil.setHeartRateOpenState(RateMonitorActivity.this, false);
            mAnima.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.tv_ok:
                // Text equal to the start string means monitoring is off, so this click starts it.
                // Example: the button reads start, so setTvColor(true) runs and the device
                // receives true.
                boolean isRunning = tvOk.getText().toString().equals(getString(R.string.start_monitoring));
                setTvColor(isRunning);
                kk = isRunning;
                DeviceCommandHelper.setBrightSwitch(this, bleDevice.getType(), kk);
                break;
            default:
                break;
        }
    }

    /**
     * 注册心率广播
     */
    public void registerHeartRateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.sport.now");
        filter.addAction("com.solriza.gaofit.CMD_HEART_RATE");
        filter.addAction("com.solriza.gaofit.heart.rate.now");
        heartRateReceiver = new HeartRateReceiver();
        registerReceiver(heartRateReceiver, filter);
        // Restores the button, animation and reading display from the saved state.
        boolean isRun = PreferenceUtil.getHeartRateOpenState(RateMonitorActivity.this);
        setTvColor(isRun);
    }

    public class HeartRateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solriza.gaofit.sport.now".equals(action) || "com.solriza.gaofit.heart.rate.now".equals(action)) {
                // A missing extra or a reading of 0 leaves the shown value unchanged but still
                // sets heartRate to 0.
                heartRate = intent.getIntExtra("hr", 0);
                if (heartRate > 0) {
                    tvRate.setText(String.valueOf(heartRate));
                }
            } else if ("com.solriza.gaofit.CMD_HEART_RATE".equals(action)) {
                // Refreshes the UI from the stored open state.
                boolean isRun = PreferenceUtil.getHeartRateOpenState(RateMonitorActivity.this);
                setTvColor(isRun);
            }
        }
    }
}
