/*
 * Runs a live heart-rate measurement that a single button toggles on and off. Each press flips
 * measuring, sends setBrightSwitch with the new state to the stored device, and starts or stops
 * the pulse animation. Readings arrive as broadcasts with action
 * "com.solriza.gaofit.heart.rate.now" and int extra "hr", and HeartRateReceiver writes them into
 * heartRateText. Closing or destroying the screen while measuring sends a false switch first. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.solriza.gaofit.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.pojo.BleDevice;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_measuring_heart_rate)
public class MeasuringHeartRateActivity extends BaseActivity {
    @ViewInject(R.id.btnOption)
    public Button optionButton;
    @ViewInject(R.id.tvAlert)
    public TextView alertText;
    @ViewInject(R.id.tvHR)
    public TextView heartRateText;
    @ViewInject(R.id.oval)
    public ImageView ovalImage;
    /**
     * 当前页面广播接收器对象
     */
    public HeartRateReceiver heartRateReceiver;

    public BleDevice device;
    //是否正在测量
    public boolean measuring;
    //动画效果
    public AnimationDrawable pulseAnimation;

    /**
     * With no stored device the press does nothing. Otherwise the command carries the state after
     * the toggle: if measuring is false, it sends true, shows the measuring text, starts the
     * animation and then sets measuring to true.
     */
    @Event(R.id.btnOption)
    private void btnDoneClick(View view) {
        if (device == null)
            return;
        DeviceCommandHelper.setBrightSwitch(this, device.getType(), !measuring);
        alertText.setVisibility(View.VISIBLE);
        if (measuring) {
            optionButton.setText(R.string.btn_measuring_again);
            alertText.setText(R.string.measuring_done);
            pulseAnimation.stop();
        } else {
            alertText.setText(R.string.measuring);
            optionButton.setText(R.string.btn_done);
            pulseAnimation.start();
        }
        measuring = !measuring;
    }

    @Event(R.id.ibClose)
    private void ibCloseClick(View view) {
        // While measuring, !measuring is false, so this sends the stop; resetting the flag keeps
        // onDestroy from sending it a second time.
        if (measuring) {
            DeviceCommandHelper.setBrightSwitch(this, device.getType(), !measuring);
            measuring = false;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        device = DeviceStorage.loadDevice(this);
        measuring = false;
        alertText.setVisibility(View.GONE);
        // The oval image's drawable must be an AnimationDrawable, or this cast throws.
        pulseAnimation = (AnimationDrawable) ovalImage.getDrawable();
        // 注册广播接收器，接收实时心率
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solriza.gaofit.heart.rate.now");
        heartRateReceiver = new HeartRateReceiver();
        registerReceiver(heartRateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (measuring) {
            // Covers leaving the screen without the close button, so the device is still told to
            // stop.
            DeviceCommandHelper.setBrightSwitch(this, device.getType(), false);
            measuring = false;
        }
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(heartRateReceiver);
        super.onDestroy();
    }

    /**
     * 广播接收器
     */
    public class HeartRateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.solriza.gaofit.heart.rate.now".equals(intent.getAction())) {
                // A broadcast without the "hr" extra shows 0.
                int temp = intent.getIntExtra("hr", 0);
                heartRateText.setText(String.valueOf(temp));
            }
        }
    }
}
