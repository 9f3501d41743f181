/*
 * Shows the bound watch's details and settings and turns user taps into device commands. loadView
 * reads the bound device from DeviceSP and fills the labels, switches and row visibility according
 * to the device type. It runs in onCreate, whenever the current-name LiveData changes, and after
 * each measuring-interval choice. Most click and checked-change handlers, wired through xUtils
 * @Event annotations, first call connected(), then store the new setting locally and send it
 * through CmdHelper. Unbinding clears local data, disconnects and then closes the screen. A
 * receiver registered in onCreate and unregistered in onDestroy keeps the raise-mute switch
 * matched to ALERT_WAY broadcasts.
 */
package com.solriza.gaofit.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.clj.fastble.utils.BleUtil;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetooth.CmdHelper;
import com.solriza.gaofit.bluetooth.classic.C7SHelper;
import com.solriza.gaofit.bluetoothutil.BluetoothTool;
import com.solriza.gaofit.callback.DialogListenerInterface;
import com.solriza.gaofit.callback.UnitDialogListener;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.sp.DeviceSP;
import com.solriza.gaofit.ui.dialog.AuxiliaryInputDialog;
import com.solriza.gaofit.ui.dialog.ChooseBoTimeDialog;
import com.solriza.gaofit.ui.dialog.ChooseRateTimeDialog;
import com.solriza.gaofit.ui.dialog.ChooseTargetStepsDialog;
import com.solriza.gaofit.ui.dialog.InputDialog;
import com.solriza.gaofit.utils.ClickUtils;
import com.solriza.gaofit.utils.PhoneUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.SPUtil;
import com.solriza.gaofit.utils.StringUtil;
import com.solriza.gaofit.utils.ToastUtil;
import com.solriza.gaofit.utils.ViewUtil;
import com.solriza.gaofit.view.UnitSwitchDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_detail)
public class DeviceDetailActivity extends BaseActivity {

    @ViewInject(R.id.tvName)
    TextView tvName;

    @ViewInject(R.id.tvDeviceId)
    TextView tvDeviceId;

    @ViewInject(R.id.messageAlertIv)
    ImageView messageAlertIv;

    @ViewInject(R.id.ivSportTarget)
    ImageView ivSportTarget;

    @ViewInject(R.id.ivHeartRateTime)
    ImageView ivHeartRateTime;

    @ViewInject(R.id.ivHeartPoTime)
    ImageView ivHeartPoTime;

    @ViewInject(R.id.ivContact)
    ImageView ivContact;

    @ViewInject(R.id.updateIv)
    ImageView updateIv;

    @ViewInject(R.id.inputIv)
    ImageView inputIv;

    @ViewInject(R.id.unbindIv)
    ImageView unbindIv;

    @ViewInject(R.id.tvSportTarget)
    TextView tvSportTarget;

    @ViewInject(R.id.switchBrightScreen)
    Switch switchBrightScreen;

    @ViewInject(R.id.switchFindDevice)
    Switch switchFindDevice;

    @ViewInject(R.id.firmware_version_tv)
    TextView firmwareVersionTv;
    @ViewInject(R.id.sync_time_tv)
    TextView syncTimeTv;

    @ViewInject(R.id.battery_tv)
    TextView batteryTv;

    @ViewInject(R.id.imgvDevice)
    ImageView imgvDevice;

    @ViewInject(R.id.viewContact)
    View viewContact;

    @ViewInject(R.id.viewAutoMeasuringHeartRate)
    View viewAutoMeasuringHeartRate;

    @ViewInject(R.id.viewAutoMeasuringHeartBo)
    RelativeLayout viewAutoMeasuringHeartBo;

    @ViewInject(R.id.tvAutoMeasuringHeartRateTime)
    TextView tvAutoMeasuringHeartRateTime;

    @ViewInject(R.id.tvAutoMeasuringHeartPoTime)
    TextView tvAutoMeasuringHeartPoTime;

    @ViewInject(R.id.bt_call_rl)
    RelativeLayout btCallRl;

    @ViewInject(R.id.tv_unit)
    TextView tvUnit;

    @ViewInject(R.id.rl_unit)
    RelativeLayout rlUnit;

    /**
     * The find-device state last requested by a tap. switchRlClick flips it and sends it with
     * CmdHelper.findDevice.
     */
    boolean isSwitch;
    @ViewInject(R.id.viewFirmware)
    View viewFirmware;

    @ViewInject(R.id.rl_input)
    RelativeLayout rlInput;

    /**
     * Set only while find-device is on. It fires once after 30 seconds to turn the switch back
     * off, and it is cancelled by a second tap or by onDestroy.
     */
    private Timer findDeviceTimer;

    private UnitSwitchDialog unitSwitchDialog;

    @ViewInject(R.id.sb_me_raise_mute)
    Switch mSbMeRaiseMute;
    private InputDialog inputDialog;

    /**
     * The bound device as last read by loadView. Handlers and dialog callbacks read its type and
     * settings when they run, so they see the most recent load.
     */
    private BleDevice bleDevice;

    private boolean isBrightScreen;
    /**
     * The only message code handled by the handler field. The find-device timer posts it.
     */
    private final int HANDLER_CLOSE_FIND_DEVICE = 0x01;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    BleBraceletReceiver bleBraceletReceiver;
    private final String TAG = DeviceDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWhiteBar();
        setTitleText(getString(R.string.title_device));

        // Every change to the watched value reloads the whole screen from DeviceSP. Because the
        // activity is the lifecycle owner, calls only arrive while the screen is started.
        Observer observer = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                LogUtil.i("onChanged: 设备状态或信息发生变化");
                loadView();
            }
        };

        // When this check is true, each right-pointing arrow is swapped for the next_left image,
        // so the rows point the other way.
        if (ViewUtil.isUIInversion()) {
            messageAlertIv.setImageResource(R.mipmap.next_left);
            ivSportTarget.setImageResource(R.mipmap.next_left);
            ivContact.setImageResource(R.mipmap.next_left);
            ivHeartRateTime.setImageResource(R.mipmap.next_left);
            updateIv.setImageResource(R.mipmap.next_left);
            inputIv.setImageResource(R.mipmap.next_left);
            unbindIv.setImageResource(R.mipmap.next_left);
            ivHeartPoTime.setImageResource(R.mipmap.next_left);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.ALERT_WAY");
        bleBraceletReceiver = new BleBraceletReceiver();
        this.registerReceiver(bleBraceletReceiver, filter);
        // The unit label and the raise-mute switch start from the stored preferences, not from the
        // device.
        if (SPUtil.unitIsMetric(this)) {
            tvUnit.setText(R.string.setting_metric);
        } else {
            tvUnit.setText(R.string.setting_imperial);
        }
        // Setting the switch here can fire sbMeRaiseMuteOnCheckedChanged. That handler only sends
        // a command when the value differs from the stored one, and here it is the stored value.
        if (SPUtil.get_watch_remind_way(DeviceDetailActivity.this)) {
            mSbMeRaiseMute.setChecked(true);
        } else {
            mSbMeRaiseMute.setChecked(false);
        }
        // The dialogs are built once here and reused; the click handlers only show them.
        initInputDialog();
        initUnitSwitchDialog();
        // Observing before the direct loadView call means the screen is filled at once. It is
        // filled again when LiveData delivers its current value on start.
        DeviceSP.getCurrentName().observe(DeviceDetailActivity.this, observer);
        loadView();
    }

    /**
     * Updates the unit label from the stored setting when a CHANGE_UNIT broadcast arrives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.weitetech.wear.CHANGE_UNIT".equals(intent.getAction())) {
                if (SPUtil.unitIsMetric(DeviceDetailActivity.this)) {
                    tvUnit.setText(R.string.setting_metric);
                } else {
                    tvUnit.setText(R.string.setting_imperial);
                }
            }
        }
    };

    /**
     * The device counts as disconnected only when both checks fail: the BLE connect status is not
     * 2 and the application-wide connected flag is false. In that case it shows a toast, hides the
     * battery text and returns false, and callers abort.
     */
    private boolean connected() {

        if (BleUtil.getConnectStatus() != 2
                && !WatchApplication.deviceConnected) {
            ToastUtil.shortToast(DeviceDetailActivity.this, R.string.toast_device_not_connected);
            String bat = getString(R.string.battery_remain) + "--";
            batteryTv.setVisibility(View.GONE);
            batteryTv.setText(bat);
            return false;
        }
        return true;
    }

    /**
     * Returns early when no device is bound, which leaves the views as they were.
     */
    private void loadView() {
        bleDevice = DeviceSP.getBindDevice(this);
        if (bleDevice == null) return;
        String syncTime = SPUtil.getString(this, " DEVICE_SYNC_TIME", null);
        // The sync time row is shown only when a sync time was stored, and it is always hidden for
        // C7S and C15 types.
        syncTimeTv.setVisibility(syncTime == null ? View.GONE : View.VISIBLE);
        if (CmdHelper.isC7S(bleDevice.getType()) || CmdHelper.isC15(bleDevice.getType())) {
            syncTimeTv.setVisibility(View.GONE);
        }
        syncTimeTv.setText(SPUtil.getString(this, " DEVICE_SYNC_TIME", null) + getString(R.string.synchronize));
        // Image choice has three cases. An empty URL uses the default icon directly. A URL
        // containing "unknown" loads the default through Glide. Any other URL loads the remote
        // image and falls back to the default on error.
        if (TextUtils.isEmpty(bleDevice.getImgUrl())) {
            imgvDevice.setImageResource(R.mipmap.ic_default);
        } else if (bleDevice.getImgUrl().contains("unknown")) {
            Glide.with(this)
                    .load(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .into(imgvDevice);
        } else {
            Glide.with(this)
                    .load(bleDevice.getImgUrl())
                    .error(R.mipmap.ic_default)
                    .into(imgvDevice);
        }
        // Battery starts visible only when above zero. A value of 80 shows battery_remain followed
        // by "80%", and 0 shows "--". The device-type branch below then overrides the visibility.
        batteryTv.setVisibility(bleDevice.getBattery() <= 0 ? View.GONE : View.VISIBLE);
        String bat = getString(R.string.battery_remain)
                + (bleDevice.getBattery() == 0 ? "--" : bleDevice.getBattery() + "%");
        batteryTv.setText(bat);

        LogUtil.d("设备类型：" + bleDevice.getType());

        // Non-N02 devices hide the contacts, firmware and BT call rows and always show battery.
        // Only C16 and C16_P get the heart-rate row, and their blood-oxygen row is hidden when
        // StringUtil.isContains returns true for the device name. N02 hides the input, unit and
        // battery rows instead.
        if (!CmdHelper.isN02(bleDevice.getType())) {
            viewContact.setVisibility(View.GONE);
            batteryTv.setVisibility(View.VISIBLE);
            if (CmdHelper.isC16(bleDevice.getType()) || CmdHelper.isC16_P(bleDevice.getType())) {
                viewAutoMeasuringHeartRate.setVisibility(View.VISIBLE);
                viewAutoMeasuringHeartBo.setVisibility(StringUtil.isContains(bleDevice.getName()) ? View.GONE : View.VISIBLE);
            } else {
                viewAutoMeasuringHeartRate.setVisibility(View.GONE);
                viewAutoMeasuringHeartBo.setVisibility(View.GONE);
            }
            viewFirmware.setVisibility(View.GONE);
            btCallRl.setVisibility(View.GONE);
        } else if (CmdHelper.isN02(bleDevice.getType())) {
            rlInput.setVisibility(View.GONE);
            rlUnit.setVisibility(View.GONE);
            batteryTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bleDevice.getName())) {
            tvName.setText(R.string.app_name);
        } else {
            tvName.setText(bleDevice.getName());
        }
        tvDeviceId.setText(getString(R.string.mac_address) + bleDevice.getMac());
        // The MAC label is hidden when no MAC is known.
        tvDeviceId.setVisibility(bleDevice.getMac() == null ? View.GONE : View.VISIBLE);
        String firmwareVersion;
        // Only the part after the last underscore is shown, so "X_1.0.5" becomes "1.0.5". The full
        // label set on the line after this branch replaces the text set inside it.
        if (bleDevice.getVersion().contains("_")) {
            firmwareVersion = getString(R.string.title_firmware_version) + bleDevice.getVersion().substring(bleDevice.getVersion().lastIndexOf("_") + 1);
            firmwareVersionTv.setText(bleDevice.getVersion().substring(bleDevice.getVersion().lastIndexOf("_") + 1));
        } else {
            firmwareVersion = getString(R.string.title_firmware_version) + bleDevice.getVersion();
        }
        firmwareVersionTv.setText(firmwareVersion);
        firmwareVersionTv.setVisibility(TextUtils.isEmpty(bleDevice.getVersion()) ? View.GONE : View.VISIBLE);
        // setChecked can fire switchBrightScreenOnCheckedChanged. That handler returns early when
        // the value already equals the device's stored value.
        isBrightScreen = bleDevice.isBrightScreen();
        switchBrightScreen.setChecked(bleDevice.isBrightScreen());
        // The heart-rate row shows the interval in minutes, for example 30 plus the minute string,
        // only when measuring is on and the interval is non-zero; otherwise it shows the close
        // text.
        if (bleDevice.isAutoMeasuringHeartRate() && bleDevice.getAutoMeasuringHeartRateTime() != 0) {
            tvAutoMeasuringHeartRateTime.setText(bleDevice.getAutoMeasuringHeartRateTime() + getString(R.string.minute));
        } else {
            tvAutoMeasuringHeartRateTime.setText(R.string.close);
        }

        // The blood-oxygen interval is shown in hours under the same rule: on and non-zero, or
        // else the close text.
        if (bleDevice.isAutoMeasuringHeartBo() && bleDevice.getAutoMeasuringHeartBoTime() != 0) {
            tvAutoMeasuringHeartPoTime.setText(bleDevice.getAutoMeasuringHeartBoTime() + getString(R.string.hour));
        } else {
            tvAutoMeasuringHeartPoTime.setText(R.string.close);
        }

        tvSportTarget.setText(String.valueOf(bleDevice.getSportTarget()));
    }

    @Event(value = {R.id.ibBack})
    private void ibBackClick(View view) {
        this.finish();
    }

    @Event(value = {R.id.viewMessageAlert})
    private void viewMessageAlertClick(View view) {
        if (!connected()) {
            return;
        }
        startActivity(new Intent(this, MessageAlertActivity.class));
    }

    @Event(value = {R.id.rl_unit})
    private void rlUnitClick(View view) {
        if (!connected()) return;
        // The dialog is only shown when not already showing, so repeated taps do not stack it.
        if (unitSwitchDialog != null && !unitSwitchDialog.isShowing()) {
            unitSwitchDialog.show();
        }
    }

    @Event(value = {R.id.switchRl})
    private void switchRlClick(View view) {
        if (!connected()) {
            return;
        }
        // Taps within 1000 ms of the previous one are ignored so the on/off command is not sent
        // twice.
        if (ClickUtils.isFastDoubleClick(1000)) return;
        isSwitch = !isSwitch;
        switchFindDevice.setChecked(isSwitch);
        CmdHelper.findDevice(this, bleDevice.getType(), isSwitch);
        if (isSwitch) {
            // The timer runs on its own thread, so it posts to the handler, which changes the
            // switch on the main thread. After 30 seconds only the switch is unchecked; isSwitch
            // keeps its value.
            findDeviceTimer = new Timer();
            findDeviceTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(HANDLER_CLOSE_FIND_DEVICE);
                }
            }, 30 * 1000);
        } else {
            cancelFindDeviceTimer();
        }
    }

    @Event(value = {R.id.rl_input})
    private void rlInputClick(View view) {
        // The shared input dialog opens without a connection check; commit sends the text
        // directly.
        if (inputDialog != null && !inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    @Event(value = {R.id.bt_call_rl})
    private void btCallRlClick(View view) {
        startWeb("http://watch.vendor.example/mobile/braceletBTCallAndroidView", getString(R.string.bt_call));
    }

    /**
     * WebActivity receives the page address and title as the "url" and "title" extras.
     */
    private void startWeb(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void initInputDialog() {
        inputDialog = new InputDialog(this);
        if (!inputDialog.isShowing()) {
            inputDialog.setCustomListener(new DialogListenerInterface() {

                @Override
                public void cancel() {
                    inputDialog.dismiss();
                }

                // C16 and C16_P devices receive the text through CmdHelper.inputText, and all
                // other types through C7SHelper. The text is cleared after sending, so the next
                // opening starts empty.
                @Override
                public void commit() {
                    String inputContent = inputDialog.getEditText();
                    if (CmdHelper.isC16(bleDevice.getType()) || CmdHelper.isC16_P(bleDevice.getType())) {
                        LogUtil.d("辅助输入" + inputContent);
                        CmdHelper.inputText(getBaseContext(), bleDevice.getType(), inputContent);
                    } else {
                        C7SHelper.sendAuxiliaryInput(DeviceDetailActivity.this, inputContent);
                    }
                    inputDialog.clearText();
                    inputDialog.dismiss();
                }
            });
        }
    }

    private void initUnitSwitchDialog() {
        unitSwitchDialog = new UnitSwitchDialog(this);
        if (!unitSwitchDialog.isShowing()) {
            unitSwitchDialog.setCustomListener(new UnitDialogListener() {

                // Each choice acts only when it differs from the stored unit. It then saves the
                // setting, updates the label, broadcasts CHANGE_UNIT and sends the unit code: 0
                // for metric and 1 for imperial. Picking the current unit does nothing.
                @Override
                public void metric() {
                    if (!SPUtil.unitIsMetric(DeviceDetailActivity.this)) {
                        SPUtil.unitIsMetric(DeviceDetailActivity.this, true);
                        tvUnit.setText(R.string.setting_metric);
                        sendBroadcast(new Intent("com.weitetech.wear.CHANGE_UNIT"));
                        CmdHelper.sendDataUnit(DeviceDetailActivity.this,bleDevice.getType(),0);
                    }
                }

                @Override
                public void impetric() {
                    if (SPUtil.unitIsMetric(DeviceDetailActivity.this)) {
                        SPUtil.unitIsMetric(DeviceDetailActivity.this, false);
                        tvUnit.setText(R.string.setting_imperial);
                        sendBroadcast(new Intent("com.weitetech.wear.CHANGE_UNIT"));
                        CmdHelper.sendDataUnit(DeviceDetailActivity.this,bleDevice.getType(),1);
                    }
                }

                @Override
                public void cancel() {
                    if (unitSwitchDialog.isShowing()) {
                        unitSwitchDialog.dismiss();
                    }
                }
            });
        }
    }

    @Event(value = {R.id.viewContact})
    private void viewContactClick(View view) {
        if (!connected()) {
            return;
        }
        startActivity(new Intent(this, DeviceContactActivity.class));
    }

    @Event(value = {R.id.viewUnbind})
    private void viewUnbindClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceDetailActivity.this);
        builder.setMessage(R.string.dialog_message_unbind_device);
        builder.setNegativeButton(R.string.dialog_cancel, null);
        // Confirming sends a reset for the device type and then starts unBind; cancelling just
        // closes the dialog.
        builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (bleDevice != null) {
                    CmdHelper.reset(getBaseContext(), bleDevice.getType());
                    unBind();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The width is applied after show, on the dialog's live window.
        setDialogWindow(dialog);
    }

    /**
     * 设置dialog宽度
     */
    private void setDialogWindow(AlertDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 95 percent of the display width, so a 1080 px display gives 1026 px.
        lp.width = (int) (display.getWidth() * 0.95);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Event(value = {R.id.switchBrightScreen}, type = CompoundButton.OnCheckedChangeListener.class)
    private void switchBrightScreenOnCheckedChanged(CompoundButton view, boolean isChecked) {
        if (!connected()) {
            // Flipping the switch back undoes the user's tap. CompoundButton does not re-notify
            // from inside its own listener, so this does not loop.
            switchBrightScreen.setChecked(!isChecked);
            return;
        }
        // A change that matches the device's stored value sends nothing. Otherwise the in-memory
        // device, the watch and DeviceSP are all updated.
        if (bleDevice.isBrightScreen() == isChecked) return;
        bleDevice.setBrightScreen(isChecked);
        CmdHelper.setBrightScreen(this, bleDevice.getType(), isChecked);
        DeviceSP.setBrightScreen(DeviceDetailActivity.this, isChecked);
    }

    @Event(value = {R.id.sb_me_raise_mute}, type = CompoundButton.OnCheckedChangeListener.class)
    private void sbMeRaiseMuteOnCheckedChanged(CompoundButton view, boolean isChecked) {
        if (!connected()) return;
        // The watch is only told when the new state differs from the stored preference, and the
        // preference is saved before the command is sent.
        if (SPUtil.get_watch_remind_way(DeviceDetailActivity.this) != isChecked) {
            SPUtil.set_watch_remind_way(this, isChecked);
            CmdHelper.setWatchRemindWay(this, bleDevice.getType(), isChecked);
        }
    }

    @Event(value = {R.id.viewAutoMeasuringHeartRate})
    private void viewAutoMeasuringHeartRateClick(View view) {
        if(!connected()){
            return;
        }
        selectAutoMeasuringHeartRateTime();
    }

    @Event(value = {R.id.viewAutoMeasuringHeartBo})
    private void viewAutoMeasuringHeartBoClick(View view) {
        if(!connected()){
            return;
        }
        selectAutoMeasuringHeartBoTime();
    }

    private void cancelFindDeviceTimer() {
        if (findDeviceTimer != null) {
            findDeviceTimer.cancel();
            findDeviceTimer = null;
        }
    }

    /**
     * Built when the activity is created on the main thread, so messages from the timer thread are
     * handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_CLOSE_FIND_DEVICE) {
                switchFindDevice.setChecked(false);
            }
        }
    };

    // 选择心率工作时长
    private void selectAutoMeasuringHeartRateTime() {
        if (bleDevice == null) {
            return;
        }
        // The dialog gets the current interval as a string when measuring is on and positive, or
        // null when it is off.
        ChooseRateTimeDialog dialog = ChooseRateTimeDialog.newInstance(bleDevice.isAutoMeasuringHeartRate() && bleDevice.getAutoMeasuringHeartRateTime() > 0 ? String.valueOf(bleDevice.getAutoMeasuringHeartRateTime()) : null);
        dialog.setOnClickListener(new ChooseRateTimeDialog.OnClickListener() {

            @Override
            public void confirm(String selectedTime) {
                // A null selection means off. The interval is then reset to 5 and saved with
                // measuring disabled. Otherwise the chosen number is parsed. Storage and the
                // command both use the resulting interval, and loadView redraws the row.
                boolean isOpen = (selectedTime != null);
                if (isOpen) {
                    bleDevice.setAutoMeasuringHeartRateTime(Integer.parseInt(selectedTime));
                } else {
                    bleDevice.setAutoMeasuringHeartRateTime(5);
                    DeviceSP.setAutoMeasuringHeartRate(getBaseContext(), false, bleDevice.getAutoMeasuringHeartRateTime());
                }
                bleDevice.setAutoMeasuringHeartRate(isOpen);
                DeviceSP.setAutoMeasuringHeartRate(getBaseContext(), isOpen, bleDevice.getAutoMeasuringHeartRateTime());
                CmdHelper.setAutoMeasuringHeartRate(getBaseContext(), bleDevice.getType(), false, isOpen, bleDevice.getAutoMeasuringHeartRateTime());
                loadView();
            }

        });
        dialog.show(getSupportFragmentManager(), "chooseRateTime");
    }

    // 选择血氧工作时长
    private void selectAutoMeasuringHeartBoTime() {
        if (bleDevice == null) {
            return;
        }
        // The dialog gets the current interval as a string when blood-oxygen measuring is on and
        // positive, or null when it is off.
        ChooseBoTimeDialog dialog = ChooseBoTimeDialog.newInstance(bleDevice.isAutoMeasuringHeartBo() && bleDevice.getAutoMeasuringHeartBoTime() > 0 ? String.valueOf(bleDevice.getAutoMeasuringHeartBoTime()) : null);

        dialog.setOnClickListener(new ChooseBoTimeDialog.OnClickListener() {

            @Override
            public void confirm(String selectedTime) {
                // A null selection turns blood-oxygen measuring off and resets the interval to 1.
                // The state is saved, sent with CmdHelper and redrawn by loadView.
                boolean isOpen = (selectedTime != null);
                if (isOpen) {
                    bleDevice.setAutoMeasuringHeartBoTime(Integer.parseInt(selectedTime));
                } else {
                    bleDevice.setAutoMeasuringHeartBoTime(1);
                }
                bleDevice.setAutoMeasuringHeartBo(isOpen);
                DeviceSP.setAutoMeasuringHeartBo(getBaseContext(), isOpen, bleDevice.getAutoMeasuringHeartBoTime());
                CmdHelper.setAutoMeasuringHeartBo(getBaseContext(), isOpen, bleDevice.getAutoMeasuringHeartBoTime());
                loadView();
            }

        });
        dialog.show(getSupportFragmentManager(), "chooseBoTime");
    }

    @Event(value = {R.id.viewInput})
    private void viewInputClick(View view) {
        if (!connected()) {
            return;
        }
        // This dialog always sends through CmdHelper.inputText, whatever the device type.
        AuxiliaryInputDialog dialog = new AuxiliaryInputDialog();
        dialog.setOnClickListener(new AuxiliaryInputDialog.OnClickListener() {

            @Override
            public void confirm(String inputContent) {
                LogUtil.d("辅助输入" + inputContent);
                CmdHelper.inputText(DeviceDetailActivity.this.getBaseContext(), bleDevice.getType(), inputContent);
            }

        });
        dialog.show(getSupportFragmentManager(), "input");
    }

    @Event(value = {R.id.viewFirmware})
    private void viewFirmwareClick(View view) {
        startActivity(new Intent(this, FirmwareUpdateActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate. Cancelling the timer stops a
        // pending close message being posted after destroy.
        this.unregisterReceiver(bleBraceletReceiver);
        cancelFindDeviceTimer();
        ProgressDialogUtil.fastDismiss();
    }

    //解绑
    private void unBind() {
        // Local records are deleted at once. The device-side cleanup runs 1000 ms later on the
        // main thread.
        DBHelper.deleteAll();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CmdHelper.reset(getBaseContext(), bleDevice.getType());
                // For C16 only, when a MAC is known and the phone has a Bluetooth adapter, the
                // classic Bluetooth bond for that address is removed as well.
                if (CmdHelper.isC16(bleDevice.getType()) && (bleDevice.getMac() != null) && BluetoothAdapter.getDefaultAdapter() != null) {
                    BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDevice.getMac());
                    BluetoothTool.unPair(btDevice);
                }
                // Local device data is cleared and the link dropped before the UNBIND_BLE_DEVICE
                // broadcast, so receivers see an unbound state.
                DeviceSP.clear(DeviceDetailActivity.this);
                CmdHelper.disconnect(DeviceDetailActivity.this);
                ProgressDialogUtil.fastDismiss();
                sendBroadcast(new Intent("com.solriza.gaofit.UNBIND_BLE_DEVICE"));
                ToastUtil.longToast(DeviceDetailActivity.this, R.string.toast_unind_success);
                //手动解绑
                //先解绑，再断开手表与蓝牙的连接
                if (!CmdHelper.isC16_P(bleDevice.getType())) {
                    showDisconnectDialog(bleDevice.getType(), bleDevice.getName());
                } else {
                    finish();
                }
            }
        }, 1000);

    }

    private void showDisconnectDialog(final int type, String name) {
        // The dialog appears 500 ms after the unbind steps.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Back within the delay has already closed the screen: no window to show on.
                if (isFinishing() || isDestroyed()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(DeviceDetailActivity.this);
                // The dialog cannot be cancelled, so the user must pick a button. Both buttons
                // close the screen, and confirm also opens the system Bluetooth settings.
                builder.setCancelable(false);
                String msg = getString(R.string.dialog_message_unbind_bracelet);
                // Non-N02 types get the message formatted with the device name; N02 gets the plain
                // message.
                builder.setMessage(!CmdHelper.isN02(type) ? String.format(getString(R.string.dialog_message_unbind_bracelet_c16), name) : msg);
                builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        PhoneUtil.openBluetoothSetting(DeviceDetailActivity.this);
                    }
                });
                builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                setDialogWindow(dialog);
            }
        }, 500);


    }

    @Event(value = {R.id.tvSportTarget})
    private void tvSportTargetClick(View view) {
        if (!connected()) return;
        if (bleDevice == null) return;
        // The dialog opens on the current target. On confirm the number is parsed and then written
        // to the label, the in-memory device, DeviceSP under "SPORT_TARGET" and the watch.
        ChooseTargetStepsDialog dialog = ChooseTargetStepsDialog.newInstance(bleDevice.getSportTarget());
        dialog.setOnClickListener(new ChooseTargetStepsDialog.OnClickListener() {

            @Override
            public void confirm(String selectedTargetSteps) {
                int targetSteps = Integer.parseInt(selectedTargetSteps);
                tvSportTarget.setText(String.valueOf(targetSteps));
                bleDevice.setSportTarget(targetSteps);
                DeviceSP.setInt(getBaseContext(), "SPORT_TARGET", targetSteps);
                CmdHelper.setSportTarget(getBaseContext(), bleDevice.getType(), targetSteps);
            }
        });
        dialog.show(getSupportFragmentManager(), "chooseTargetSteps");
    }

    /**
     * Listens for ALERT_WAY and copies its "state" extra, false if absent, to the raise-mute
     * switch. The switch is only set when it differs from that value.
     */
    class BleBraceletReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.solriza.gaofit.ALERT_WAY".equals(intent.getAction())) {
                boolean mActionRaise = intent.getBooleanExtra("state", false);
                if (mSbMeRaiseMute.isChecked() != mActionRaise) {
                    mSbMeRaiseMute.setChecked(mActionRaise);
                }
            }
        }
    }
}
