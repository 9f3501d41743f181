/*
 * Shows the bound watch's picture, name and MAC, lets the user make the watch ring for up to 30
 * seconds, and runs the unbind flow. Unbinding goes from a confirm dialog to confirmUnbind, which
 * sends the device command, then startUnbindProcess posts message 100 after three seconds and asks
 * the presenters to unbind on the server. The handler then clears local data and pairing,
 * broadcasts the unbind and either closes the screen or shows a follow-up dialog. A receiver for
 * device name updates is registered only when a device exists, and the shared device field is
 * reloaded from BleDeviceManager at several points.
 */
package com.solriza.gaofit.ui.activity;

import command.DeviceCommandHelper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.service.WalleBleService;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetoothutil.BluetoothTool;
import com.solriza.gaofit.bluetoothutil.HidUtil;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.model.AppVersionModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.PhoneUtil;

import contract.DeviceInfoView;
import contract.UnbindView;
import contract.VersionView;

import presenter.DeviceInfoPresenter;
import presenter.DeviceInfoPresenterImpl;
import presenter.DeviceMarkPresenter;
import presenter.DeviceMarkPresenterImpl;
import presenter.ImeiPresenter;
import presenter.ImeiPresenterImpl;

import java.util.Timer;
import java.util.TimerTask;

import manager.BleDeviceManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import util.ClickUtil;
import util.LoadingDialog;
import util.RtlUtil;
import util.ScreenUtils;
import util.SpUtil;
import util.ToastUtil;
import util.ViewShowMarksChecker;

@ContentView(R.layout.activity_smart_watch)
public class SmartWatchActivity extends BaseActivity implements DeviceInfoView, View.OnClickListener, UnbindView, VersionView {
    /**
     * Stays null when no device is stored, which is safe because the only receiver that calls it
     * is registered after it is created.
     */
    public DeviceInfoPresenter bleController;
    public BleDevice device;
    public ImageView deviceIv;
    public TextView modelTv;
    public TextView macTv;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch findDeviceSwitch;
    /**
     * Mirrors the switch state and the command last sent to the watch; toggleFindDevice flips it.
     */
    public boolean finding;
    public RelativeLayout firmwareUpdateLayout;
    public DeviceMarkPresenter markPresenter;
    public ImeiPresenter imeiPresenter;
    public HidUtil hidUtil;
    @ViewInject(R.id.viewStatusBar)
    public View statusBarView;
    //定时器
    public Timer findTimer;

    public DeviceNameReceiver deviceNameReceiver;

    public final int mode = 1;

    /**
     * Created on the main thread, so timer callbacks posted here touch views on that thread rather
     * than on the Timer's background thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the 30-second find timer to switch ringing off in the UI; no stop
                // command is sent to the watch here.
                case 1:
                    finding = false;
                    stopFindTimer();
                    findDeviceSwitch.setChecked(false);
                    break;
                // Posted three seconds after the unbind command so the watch and server calls get
                // time to run before local cleanup.
                case 100:
                    DBHelper.deleteAll();
                    disconnectHid();
                    // Some device types also need their system Bluetooth bond removed; the MAC and
                    // adapter checks avoid calling getRemoteDevice without them.
                    if (DeviceCommandHelper.needsRemoveBond(device.getType())) {
                        if (device.getMac() != null && BluetoothAdapter.getDefaultAdapter() != null) {
                            BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac());
                            BluetoothTool.removeBond(bluetoothDevice);
                        }
                    }
                    BleDeviceManager.clearDevice(SmartWatchActivity.this);
                    SpUtil.setUnbound(WatchApplication.appContext, true);
                    DeviceCommandHelper.reset(SmartWatchActivity.this);
                    LoadingDialog.dismissLoading();
                    //发送解绑设备广播
                    sendBroadcast(new Intent("com.solriza.gaofit.UNBIND_BLE_DEVICE"));
                    ToastUtil.show(R.string.toast_unind_success);
                    // BLE-only devices are done after cleanup; other types get a dialog half a
                    // second later, leaving time for the toast and loading dialog to clear.
                    if (DeviceCommandHelper.isBleOnly(device.getType())) {
                        finish();
                    } else {
                        showUnbindDialogDelayed(device.getType(), device.getName());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDeviceInfoUpdated() {
        // Reloads the stored device so the picture matches what the presenter just updated; an
        // empty image URL falls back to the bundled default icon.
        device = BleDeviceManager.getDevice(this);
        if (null != device) {
            if (TextUtils.isEmpty(device.getImgUrl())) {
                com.bumptech.glide.Glide.with(WatchApplication.appContext)
                        .load(R.mipmap.ic_default)
                        .into(deviceIv);
            } else {
                com.bumptech.glide.Glide.with(WatchApplication.appContext)
                        .load(device.getImgUrl())
                        .into(deviceIv);
            }
        }

    }

    @Override
    public void onAppVersion(AppVersionModel model) {

    }

    @Override
    public void onUnbindSuccess() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        // Views must be looked up before initDevice writes the device name and MAC into them.
        initViews();
        initDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFindTimer();
        // Clearing the handler also drops a pending unbind cleanup message if the screen closes
        // within the three-second delay.
        handler.removeCallbacksAndMessages(null);
        if (deviceNameReceiver != null) {
            unregisterReceiver(deviceNameReceiver);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disconnect_rl) {
            showUnbindConfirm();
        } else if (v.getId() == R.id.firmware_update_rl) {
            openFirmwareUpdate();
        }
    }

    public class DeviceNameReceiver extends BroadcastReceiver {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.weitetech.wear.UPDATE_DEVICE_NAME".equals(intent.getAction())) {
                BleDevice device = BleDeviceManager.getDevice(WatchApplication.appContext);
                if (null != device) {
                    // Reads the device again from BleDeviceManager because the stored name has
                    // just changed, then reloads the rest of the device info.
                    modelTv.setText(device.getName());
                }
                bleController.loadDeviceInfo();
            }
        }
    }

    public final void initDevice() {
        imeiPresenter = new ImeiPresenterImpl(this, this);
        markPresenter = new DeviceMarkPresenterImpl(this, this);
        device = BleDeviceManager.getDevice(WatchApplication.appContext);
        // The presenters are created first so they exist even without a device; everything after
        // this needs a device.
        if (null == device) return;

        // The firmware row stays hidden unless the device type supports updates.
        if (DeviceCommandHelper.supportsFirmwareUpdate(device.getType())) {
            firmwareUpdateLayout.setVisibility(View.VISIBLE);
        }

        modelTv.setText(device.getName());
        macTv.setText(device.getMac());

        bleController = new DeviceInfoPresenterImpl(this, this);
        bleController.loadDeviceInfo();

        // Registered only when a device exists; onDestroy's null check matches this.
        deviceNameReceiver = new DeviceNameReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.weitetech.wear.UPDATE_DEVICE_NAME");
        registerReceiver(deviceNameReceiver, intentFilter);
        hidUtil = HidUtil.getInstance(this);
    }

    public final void initViews() {
        // Sizes the placeholder view to the system status bar height so the content starts below
        // it.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getStatusBarHeight(this)));

        deviceIv = findViewById(R.id.device_iv);
        modelTv = findViewById(R.id.model_tv);
        macTv = findViewById(R.id.mac_tv);
        ImageView disConnectIv = findViewById(R.id.disconnect_iv);
        ImageView firmwareIv = findViewById(R.id.firmware_iv);
        // Uses mirrored arrow icons for right-to-left layouts.
        disConnectIv.setImageResource(RtlUtil.isRtl() ? R.mipmap.next_left : R.mipmap.next);
        firmwareIv.setImageResource(RtlUtil.isRtl() ? R.mipmap.next_left : R.mipmap.next);
        findDeviceSwitch = findViewById(R.id.find_device_tb);
        findViewById(R.id.disconnect_rl).setOnClickListener(this);
        firmwareUpdateLayout = findViewById(R.id.firmware_update_rl);
        firmwareUpdateLayout.setOnClickListener(this);

        setTitleText(getString(R.string.mine_device));
        // A click listener rather than a checked-change listener, so setChecked calls inside
        // toggleFindDevice do not re-enter it.
        findDeviceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFindDevice();
            }
        });
    }

    public final boolean isDeviceConnected() {
        // Either the state value 2 from DeviceManager or the application-wide connected flag
        // counts as connected; otherwise a toast is shown and false returned.
        if (ble.DeviceManager.getConnectState() == 2 || WatchApplication.deviceConnected) {
            return true;
        } else {
            ToastUtils.showShort(R.string.toast_device_not_connected);
            return false;
        }
    }

    private void showUnbindDialog(int deviceType, String deviceName) {
        String message = getString(R.string.dialog_message_unbind_bracelet);
        // Types without firmware update support get a message built from the device name.
        if (!DeviceCommandHelper.supportsFirmwareUpdate(deviceType)) {
            message = String.format(getString(R.string.dialog_message_unbind_bracelet_c16), deviceName);
        }
        // Not cancelable, so only the two buttons close it, and both also finish this screen.
        widget.ConfirmDialog.build().setTitle(R.string.dialog_title_alert)
                .setMessage(message)
                .setOkButton(R.string.dialog_confirm)
                .setCancelButton(R.string.dialog_cancel)
                .setCancelable(false)
                .setOkButtonClickListener((dialog, v) -> { onUnbindConfirmed(dialog, v); return false; })
                .setCancelButtonClickListener((dialog, v) -> { onUnbindDismissed(dialog, v); return false; })
                .show();
    }

    private boolean onUnbindConfirmed(widget.ConfirmDialog dialog, View v) {
        dialog.dismiss();
        finish();
        // Opens system Bluetooth settings after finishing, where the user can remove the pairing.
        PhoneUtil.openBluetoothSettings(this);
        return false;
    }

    private boolean onUnbindDismissed(widget.ConfirmDialog dialog, View v) {
        dialog.dismiss();
        finish();
        return false;
    }

    public final void toggleFindDevice() {
        if (!isDeviceConnected()) {
            // The Switch has already changed its own checked state on click, so it is set back to
            // the last confirmed value.
            findDeviceSwitch.setChecked(finding);
            return;
        }
        if (ClickUtil.isFastClick(1000)) {
            findDeviceSwitch.setChecked(finding);
            return;
        }
        // Flip first so the command and the switch both carry the new state.
        finding = !finding;
        findDeviceSwitch.setChecked(finding);
        DeviceCommandHelper.findDevice(this, device.getType(), finding);
        // Turning on starts a 30-second timer that posts message 1; turning off cancels it so no
        // late message unchecks the switch.
        if (finding) {
            // 启动定时器
            findTimer = new Timer();
            findTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, 30000);
        } else {
            // 取消定时器
            stopFindTimer();
        }
    }

    private void confirmUnbind(widget.ConfirmDialog dialog, View v) {
        if (null != device) {
            // Sends the unbind command to the watch before starting the delayed local cleanup;
            // with no device nothing happens.
            DeviceCommandHelper.sendUnbind(getBaseContext(), device.getType());
            startUnbindProcess();
        }
    }

    public final void startUnbindProcess() {
        // Posted before the server calls so cleanup runs whether or not they finish.
        handler.sendEmptyMessageDelayed(100, 3000);
        // Server unbind runs only for devices that have a device ID and whose view marks pass
        // ViewShowMarksChecker; the IMEI unbind needs only an IMEI.
        if (null != device.getDeviceId() && ViewShowMarksChecker.hasMark(device.getViewShowMarks())) {
            markPresenter.unbind();
        }
        if (null != device.getImei()) {
            imeiPresenter.unbindImei(device.getImei());
        }
    }

    /**
     * 取消定时器
     */
    public final void stopFindTimer() {
        // Nulling the field lets a later toggle create a new timer, since a cancelled Timer cannot
        // be scheduled again.
        if (findTimer != null) {
            findTimer.cancel();
            findTimer = null;
        }
    }

    /**
     * Called during unbind cleanup; only device types that support HID are checked.
     */
    public final void disconnectHid() {
        if (DeviceCommandHelper.supportsHid(device.getType())) {
            // This returns early unless WalleBleService.haveHid is set and both hidUtil and the MAC are
            // present.
            if (!WalleBleService.haveHid || hidUtil == null || device.getMac() == null) return;
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(device.getMac());
            // Only disconnects when the HID profile reports this device as connected.
            if (hidUtil.isConnected(bluetoothDevice)) {
                hidUtil.disconnect(bluetoothDevice);
            }
        }
    }

    public final void openFirmwareUpdate() {
        startActivity(new Intent(this, FirmwareUpdateActivity.class));
    }

    public final void showUnbindConfirm() {
        // The OK handler starts the unbind; cancel just closes the dialog.
        widget.ConfirmDialog.showConfirm(R.string.dialog_title_alert,
                R.string.dialog_message_unbind_device,
                R.string.dialog_confirm,
                R.string.dialog_cancel).setOkButtonClickListener((bindingDialog, v) -> {
            confirmUnbind(bindingDialog, v);
            return false;
        });
    }

    @SuppressLint("StringFormatInvalid")
    public final void showUnbindDialogDelayed(int deviceType, String deviceName) {
        // Uses a new Handler rather than the field, so onDestroy's cleanup does not cancel this
        // delayed dialog.
        new Handler().postDelayed(() -> showUnbindDialog(deviceType, deviceName), 500);
    }
}
