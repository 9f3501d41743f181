/*
 * Shows the connected device's latest reported position on an AMap map and sends remote commands
 * to it: set the locate interval, locate now, and start or stop urgent positioning. onCreate
 * creates a TrackPresenter and an ExigentCommandSender, requests the device's location and
 * prepares the map. Results come back through the PositionListener and ActivityListener callbacks.
 * Each non-null showLocation result posts message 0 on the shared handler, which requests the
 * location again ten seconds later, so polling continues as long as replies keep arriving. Urgent
 * positioning runs a 180-second countdown on message 100 and ends either by timeout or by a second
 * tap, both through stopUrgentPositioning.
 */
package com.solriza.gaofit.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.ToastUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.model.BaseCommandMode;
import com.solriza.gaofit.model.ExigentPositionMode;
import com.solriza.gaofit.model.LocateIntervalMode;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.LocationPointBean;
import com.solriza.gaofit.result.PointPositionBean;

import f9.ActivityListener;
import f9.DialogListener;
import f9.PositionListener;

import i9.CommandSender;
import i9.ExigentCommandSender;
import i9.LocationPresenter;
import i9.TrackPresenter;

import java.util.List;

import k9.BleDeviceManager;

import n9.SettingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import p9.LoadingDialog;
import p9.ScreenUtils;

@ContentView(R.layout.activity_test_amap)
public class GmapTestActivity extends BaseActivity implements PositionListener, View.OnClickListener, ActivityListener {
    @ViewInject(R.id.viewStatusBar)
    public View statusBarView;
    @ViewInject(R.id.mapView)
    public MapView mapView;
    /**
     * Obtained from mapView in onCreate and null before that, so no callback that touches the map
     * can run earlier.
     */
    public AMap aMap;
    @ViewInject(R.id.data_tv)
    public TextView dataTv;
    @ViewInject(R.id.address_tv)
    public TextView addressTv;
    @ViewInject(R.id.source_tv)
    public TextView sourceTv;
    @ViewInject(R.id.urgent_btn)
    public Button urgentBtn;
    @ViewInject(R.id.location_ll)
    public LinearLayout locationLayout;
    @ViewInject(R.id.location_tv)
    public TextView locationTv;
    public BleDevice device;                                       //当前连接设备实例对象
    public LocationPresenter locationPresenter;                //表示轨迹presenter实例对象
    public CommandSender commandSender;                    //发送远程命令对象
    public boolean urgentActive;                           //是否启用了紧急定位标志
    /**
     * Seconds remaining in urgent mode; reset to 180 on both start and stop and decremented once
     * per message-100 tick.
     */
    public int countdown = 180;                                //默认显示时间为180s
    /**
     * One handler carries two message codes: 0 re-requests the location and 100 is one countdown
     * tick; onDestroy clears both.
     */
    public Handler handler;

    @SuppressLint("HandlerLeak")
    public GmapTestActivity() {
        // The no-argument Handler binds to the looper of the constructing thread, which for an
        // activity is the main thread, so handleMessage may update views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Posted only from showLocation, so each reply schedules at most one
                        // follow-up request.
                        locationPresenter.requestLocation(device.getImei());
                        break;
                    case 100:
                        // Worked example: onUrgentStarted sets 180 and posts the first tick after
                        // 1 s; that tick makes 179 and shows "179s"; the 180th tick reaches 0 and
                        // calls stopUrgentPositioning, about 180 s after start.
                        countdown--;
                        if(countdown > 0){
                            handler.sendEmptyMessageDelayed(100, 1000);
                            urgentBtn.setText("结束紧急定位" + countdown + "s");
                        }else{
                            stopUrgentPositioning();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 显示定位间隔设置Dialog
     */
    public final void showSettingDialog() {
        // Sends the interval only when the input parses as an int; empty, blank, non-numeric or
        // overflowing input shows the same toast.
        final SettingDialog settingDialog = new SettingDialog(GmapTestActivity.this);
        settingDialog.setDialogListener(new DialogListener() {
            @Override
            public void cancel() {
                settingDialog.dismiss();
            }

            @Override
            public void commit() {
                String time = settingDialog.getInputText();
                if (!TextUtils.isEmpty(time) && !time.trim().equals("")) {
                    try {
                        // Parsing and re-stringifying normalises the text, e.g. " 030 " becomes
                        // "30"; a value such as "99999999999" overflows int and lands in the
                        // catch.
                        LocateIntervalMode intervalMode = buildIntervalMode(String.valueOf(Integer.parseInt(time.trim())));
                        commandSender.sendLocateInterval(intervalMode);
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort(R.string.setting_notnull);
                    }
                } else {
                    ToastUtils.showShort(R.string.setting_notnull);
                }
                // The dialog is dismissed whether or not a command was sent.
                settingDialog.dismiss();
            }
        });
        settingDialog.show();
    }

    /**
     * 调整状态栏高度
     *
     * @param statusBarView 状态栏View
     */
    public void adjustStatusBarView(View statusBarView) {
        // Gives the placeholder view full width and exactly the system status bar's height.
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(this)));
    }

    /**
     * 停止紧急定位操作
     * 设置紧急定位标志为false值
     */
    public final void stopUrgentPositioning() {
        // Local state and the button label are reset before the stop command is sent, so the UI
        // returns to idle without waiting for a reply; both the timeout tick and a second tap end
        // up here.
        urgentActive = false;
        handler.removeMessages(100);
        countdown = 180;
        urgentBtn.setText("紧急定位");

        ExigentPositionMode positionMode = buildUrgentStopMode();
        // Stop requests pass 2 here, while start requests in onClick pass 1.
        commandSender.sendExigentCommand(positionMode, 2);
    }

    @Override
    public void onClick(View v) {
        // All four buttons share this listener and are told apart by view id.
        if(v.getId() == R.id.setting_bt){
            showSettingDialog();
        }else if(v.getId() == R.id.orbit_bt){//轨迹回放
            startActivity(new Intent(GmapTestActivity.this, GmapTestActivity2.class));
        }else if(v.getId() == R.id.position_bt){
            // Builds a bare command carrying only the device IMEI and opcode "SLC".
            BaseCommandMode commandMode = new BaseCommandMode();
            commandMode.setIMEI(device.getImei());
            commandMode.setO("SLC");
            commandSender.sendCommand(commandMode);
        }else if(v.getId() == R.id.urgent_btn){
            // urgentActive is set only in onUrgentStarted, so a tap before the start reply arrives
            // sends another start command rather than a stop.
            if(!urgentActive){
                 //发送紧急定位开启指令
                ExigentPositionMode mode = buildUrgentStartMode();
                commandSender.sendExigentCommand(mode, 1);
            }else {
                stopUrgentPositioning();
            }
        }
    }

    /**
     * Needs the layout's views to exist, which is why onCreate calls it only after super.onCreate.
     */
    public final void bindClickListeners() {
        findViewById(R.id.setting_bt).setOnClickListener(this);
        findViewById(R.id.orbit_bt).setOnClickListener(this);
        findViewById(R.id.position_bt).setOnClickListener(this);
        findViewById(R.id.urgent_btn).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        adjustStatusBarView(statusBarView);
        bindClickListeners();
        locationPresenter = new TrackPresenter(this, this);
        commandSender = new ExigentCommandSender(this, this);
        // Must be set before the location request below and before any click, since both call
        // getImei on it.
        device = BleDeviceManager.getConnectedDevice(this);
        setTitleText("当前位置");

        LoadingDialog.show(this, R.string.loading);

        //请求当前位置
        locationPresenter.requestLocation(device.getImei());

        // MapView needs each lifecycle event forwarded; onCreate must run before getMap, and
        // onResume, onPause and onDestroy below pass the rest on.
        mapView.onCreate(savedInstanceState);

        // Guarded so the map reference and its UI settings are set up only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
        }
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleId("YOUR_AMAP_STYLE_ID"));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Drops any pending tick or re-request so neither runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onUrgentStarted() {
        // Called once the start command succeeds; the old tick is removed before posting a new one
        // so only one countdown chain runs at a time.
        urgentActive = true;
        countdown = 180;
        String text = "结束紧急定位" + countdown + "s";
        ToastUtils.showShort("定位服务已开启，位置信息即将刷新...");

        urgentBtn.setText(text);
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    public void showUrgentStopping() {
        ToastUtils.showShort("正在结束紧急定位...");
    }

    @Override
    public void onIntervalSet() {
        ToastUtils.showShort("定位间隔设置成功");
    }

    @Override
    public void showLocatingNow() {
        ToastUtils.showShort("正在立即定位");
    }

    @Override
    public void showLocation(LocationPointBean bean) {
        if (bean != null) {
            addressTv.setText(bean.getAddress());
            dataTv.setText(bean.getUpdateTime());
            locationLayout.setVisibility(View.VISIBLE);
            if (bean.getGnValue() != null && !"".equals(bean.getGnValue())) {
                String loaction = "位置信息：" + bean.getGnValue() + "," + bean.getGtValue();
                locationTv.setText(loaction);
                sourceTv.setText("数据来源：GPS");
            } else if (bean.getLocation() != null) {
                locationTv.setText("位置信息：" + bean.getLocation());
                sourceTv.setText("数据来源：基站");
            }
            // Remove-then-post keeps a single pending poll even when replies arrive faster than
            // ten seconds apart.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 10 * 1000);
            if (!TextUtils.isEmpty(bean.getLocation())) {
                // The string is read as "longitude,latitude": for "120.5,30.2", temp[1] becomes
                // the latitude 30.2 and temp[0] the longitude 120.5.
                String temp[] = bean.getLocation().split(",");
                // Clearing first leaves only the newest marker on the map.
                aMap.clear();
                LatLng latLng = new LatLng(Double.parseDouble(temp[1]), Double.parseDouble(temp[0]));
                showLocationMarker(latLng);
            }
        }
    }

    /**
     * 将对应位置标注显示在地图之上
     */
    public final void showLocationMarker(LatLng latLng) {
        // Bounds built from one point make the camera centre on that point, with 100 px of
        // padding.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(latLng);

        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_end));
        aMap.addMarker(markerOption);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100);
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * This screen shows only the current position, so track results are ignored.
     */
    @Override
    public void showTrackPoints(List<PointPositionBean> listData) {

    }

    /**
     * 封装紧急定位开启指令的实体类对象
     *
     * @return ExigentPositionMode对象实例
     */
    public final ExigentPositionMode buildUrgentStartMode() {
        // Start command: opcode "SURG" with INT "5", SWI "1" and TOUT "180"; TOUT equals the
        // 180-second countdown kept locally.
        ExigentPositionMode positionMode = new ExigentPositionMode();
        positionMode.setIMEI(device.getImei());
        positionMode.setO("SURG");
        positionMode.setINT("5");
        positionMode.setSWI("1");
        positionMode.setTOUT("180");
        return positionMode;
    }

    /**
     * 封装定位间隔设置指令的实体类对象
     *
     * @return LocateIntervalMode对象实例
     */
    public final LocateIntervalMode buildIntervalMode(String time) {
        // The validated interval text goes into the GPS field under opcode "SSET".
        LocateIntervalMode intervalMode = new LocateIntervalMode();
        intervalMode.setIMEI(device.getImei());
        intervalMode.setO("SSET");
        intervalMode.setGPS(time);
        return intervalMode;
    }

    /**
     * 封装紧急定位结束指令的实体类对象
     *
     * @return ExigentPositionMode对象实例
     */
    public final ExigentPositionMode buildUrgentStopMode() {
        // Same opcode as the start command, with INT, SWI and TOUT all "0".
        ExigentPositionMode positionMode = new ExigentPositionMode();
        positionMode.setIMEI(device.getImei());
        positionMode.setO("SURG");
        positionMode.setINT("0");
        positionMode.setSWI("0");
        positionMode.setTOUT("0");
        return positionMode;
    }
}
