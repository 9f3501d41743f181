/*
 * Runs a started foreground service that owns the watch connection. A broadcast receiver
 * registered in onCreate turns connection, data, media, call, time and heart-rate broadcasts into
 * DeviceCommandHelper calls and app-wide broadcasts. A single-thread scheduler retries connecting
 * to the device stored by DeviceStorage until a services-discovered or device-status-success
 * broadcast stops it, and a disconnect broadcast starts it again. After connecting, the receiver
 * picks a BleDataHandler by device type, and that handler then receives raw ACTION_DEVICE_RESULT
 * payloads. A sync request records a start time in WatchApplication, sends commands and starts a
 * Timer that polls WatchApplication fields until it sees success or a 30 second timeout, then
 * broadcasts the result.
 */
package com.solriza.gaofit.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.service.WalleBleService;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetoothutil.BluetoothTool;
import com.solriza.gaofit.bluetoothutil.HidUtil;
import com.solriza.gaofit.bluetoothutil.MessageBean;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.WeightDetails;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.AudioUtil;
import com.solriza.gaofit.utils.PhoneUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;

import app.ble.BleCommander;
import app.ble2.BleDataHandler;
import app.ble2.DeviceCommands;
import app.ble2.WatchCommandHandler;
import app.ble2.WatchDataHandler;
import app.ble2.WatchDataHandler2;
import app.measure.DeviceCommandHelper;
import app.device.DeviceStorage;

public class MainService extends Service {

    /**
     * Time of the last heart-rate alert in milliseconds. It is zero until the first alert and is
     * reset on each alert, so the next alert waits until DateFormatUtils reports a countdown below
     * -10 again.
     */
    private long lastHeartRateAlertTime = 0;

    /**
     * Command code of the latest START_SYNC_DATA request. The sync timer passes it to syncStep
     * when it reports success.
     */
    private int syncCmd;
    private BluetoothTool bluetoothTool;
    /**
     * Device last loaded from DeviceStorage, or null when none is bound. It is reloaded at the
     * start of every broadcast and every reconnect attempt.
     */
    private BleDevice bleDevice;
    /**
     * Parser chosen by device type on ACTION_CONNECTED_SUCCESS. It is null before that and for
     * unrecognised types, and in that case incoming device data is only logged.
     */
    private BleDataHandler baseParse;
    /**
     * HID helper obtained in onCreate and closed in onDestroy. Its connectedDevice is set on
     * connection and cleared on disconnect.
     */
    private HidUtil hidUtil;
    /**
     * Non-null only while reconnect attempts are scheduled. stopReconnectTimer nulls it so that
     * initReconnectTimer can create a fresh scheduler.
     */
    private ScheduledExecutorService reconnectExecutor;
    /**
     * Taken from the auto extra of START_SYNC_DATA. When it is true, sendSyncDataResult also
     * broadcasts RESULT_SYNC_DATA_STATUS.
     */
    private boolean autoSync;
    /**
     * Refreshed by each startKeepAlive call. On Android O and later, the show-notification
     * broadcast re-runs startKeepAlive only while this is false.
     */
    private boolean notificationsEnabled;
    /**
     * Alert sound for the heart-rate notification, built once in onCreate.
     */
    private Uri soundUri;
    /**
     * Wall-clock start of the current sync timer run, used to measure the 30 second timeout.
     */
    private long syncStartTime;
    /**
     * Non-null only while a sync poll is scheduled. REFRESH_SYNC_DATA_STATUS and startSyncIfReady
     * check it so they do not start a second timer.
     */
    private Timer syncTimer;

    /**
     * One receiver instance; the same reference is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BleBraceletReceiver receiverBle = new BleBraceletReceiver();

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets up the receiver, the cached device, the alert sound and the helpers, then schedules
     * reconnect attempts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The filter mixes connection-layer actions, the app's own command actions and system
        // time, bond and HID-profile actions. An action not added here never reaches onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.wiite.ble.ACTION_CONNECTED_SUCCESS");
        filter.addAction("cn.wiite.ble.ACTION_GATT_DISCONNECTED");
        filter.addAction("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE");
        filter.addAction("cn.wiite.ble.ACTION_DEVICE_RESULT");
        filter.addAction("cn.wiite.ble.ACTION_RESULT_FINISH");
        filter.addAction("cn.wiite.ble.ACTION_START_CONNECTION");
        filter.addAction("cn.wiite.ble.ACTION_REMOVE_BLUETOOTHDEVICE");
        filter.addAction("cn.wiite.ble.ACTION_SCAN_TIMEOUT");
        filter.addAction("cn.wiite.ble.ACTION_BLUETOOTH_SCAN_CONNECTION");
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("com.solriza.gaofit.SEND_SLEEP_AUTH_TOKEN");
        filter.addAction("com.solriza.gaofit.READ_DEVICE_OR_USER_ID_SUCCESS");
        filter.addAction("com.solriza.gaofit.CONNECT_BLUETOOTH");
        filter.addAction("com.solriza.gaofit.SEND_BLUETOOTH_DATA");
        filter.addAction("com.solriza.gaofit.DEVICE_STATUS_SUCCESS");
        filter.addAction("com.solriza.gaofit.DISCONNECT_BLUETOOTH");
        filter.addAction("com.solriza.gaofit.START_SYNC_DATA");

        filter.addAction("com.solriza.gaofit.DEVICE_STATUS_FAIL");
        filter.addAction("com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS");
        filter.addAction("com.solriza.gaofit.MUSIC_PREVIOUS");
        filter.addAction("com.solriza.gaofit.MUSIC_NEXT");
        filter.addAction("com.solriza.gaofit.MUSIC_PLAY");
        filter.addAction("com.solriza.gaofit.MUSIC_PAUSE");
        filter.addAction("com.solriza.gaofit.sport.now");
        filter.addAction("com.solriza.gaofit.accpet.call");
        filter.addAction("com.solriza.gaofit.heart.rate.now");
        filter.addAction("com.solriza.gaofit.UNBIND_BLE_DEVICE");
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // 挂断电话
        filter.addAction("com.solriza.gaofit.end.call");
        filter.addAction("com.wiite.waveon.GPS_LOCATION");

        filter.addAction("com.wiite.waveon.ACTION_SHOW_NOTIFICATION_");

        filter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("TestToastAction");

        // RECEIVER_NOT_EXPORTED stops other apps from delivering the custom actions, while system
        // broadcasts such as time and bond changes still arrive.
        ContextCompat.registerReceiver(this,receiverBle, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        bleDevice = DeviceStorage.loadDevice(this);
        // Builds an android.resource Uri from the package name and the raw resource id.
        soundUri =  Uri.parse(
                "android.resource://" + getBaseContext().getPackageName() + "/raw/" + R.raw.haptic_warning1);

        // 初始化蓝牙工具
        bluetoothTool = new BluetoothTool(this);
        // Set true here; the HID connection-state branch of the receiver later toggles it.
        WalleBleService.scanFilterMode = true;
        hidUtil = HidUtil.getInstance(this);

        // 首次重连延迟15s,之后每隔30s尝试重连一次
        initReconnectTimer();
    }

    /**
     * Releases the HID helper and the Bluetooth tool, cancels both timers and unregisters the
     * receiver added in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.w("蓝牙服务 onDestroy!");
        if (hidUtil != null){
            hidUtil.close();
        }
        if (bluetoothTool != null){
            bluetoothTool.unregister();
        }
        stopReconnectTimer();
        stopSyncTimer();
        unregisterReceiver(receiverBle);
    }

    /**
     * Every start request re-posts the foreground notification before the default Service
     * handling.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 在后台运行
        startKeepAlive();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 停止重连定时器
     */
    private void stopReconnectTimer() {
        // Does nothing when no scheduler exists. shutdownNow interrupts a running attempt and
        // discards pending ones. Nulling the field lets initReconnectTimer schedule again after a
        // later disconnect.
        if (reconnectExecutor != null) {
            LogUtils.d("关闭定时任务");
            reconnectExecutor.shutdownNow();
            reconnectExecutor = null;
        }
    }

    private void stopSyncTimer() {
        // A java.util.Timer may be cancelled from inside its own task, as sendSyncDataResult does
        // on the timer thread.
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    /**
     * 以前台服务方式运行
     */
    private void startKeepAlive() {
        // Starts the foreground state with an ongoing notification that opens MainActivity. The
        // channel is created on each call before the notification is posted.
        NotificationManagerCompat compat = NotificationManagerCompat.from(this);
        // Cached for the show-notification broadcast, which re-runs this method only when
        // notifications were off at the last call.
        notificationsEnabled = compat.areNotificationsEnabled();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "bluetoothServiceNotification")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.keep_running))
                .setSmallIcon(R.drawable.gaofit_logo)
                .setOngoing(true)
                .setAutoCancel(false)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setContentIntent(pendingIntent)
                .setLocalOnly(true);
        NotificationChannelCompat channel = new NotificationChannelCompat.Builder("bluetoothServiceNotification", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.app_name))
                .build();
        compat.createNotificationChannel(channel);
        // The fixed id makes repeated calls update the same foreground notification rather than
        // add new ones.
        startForeground(Integer.MAX_VALUE - 7, notificationBuilder.build());
    }

    /**
     * A scheduler is created only when none exists, so repeated disconnect broadcasts do not stack
     * several reconnect loops. With scheduleWithFixedDelay, each 30 second wait is counted from
     * the end of the previous attempt.
     */
    private void initReconnectTimer() {
        if (reconnectExecutor == null) {
            reconnectExecutor = Executors.newScheduledThreadPool(1);
            reconnectExecutor.scheduleWithFixedDelay(this::tryReconnect, 15, 30, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs on the scheduler thread. It reloads the stored device and stops the loop for good when
     * none is bound. It skips the turn while WatchApplication.sdkInitialized is true or Bluetooth
     * is off. Otherwise it asks DeviceCommandHelper to connect, or, when getDeviceLimit reports 2,
     * broadcasts DEVICE_STATUS_SUCCESS, whose receiver branch stops this loop.
     */
    private void tryReconnect() {
        LogUtils.d("尝试重连");
        BleDevice device = DeviceStorage.loadDevice(getBaseContext());
        bleDevice = device;
        if (device == null){
            LogUtils.d("设备已解绑，取消重连");
            // This shuts down the very executor running this call; the current attempt then just
            // returns.
            stopReconnectTimer();
            return;
        }
        if (WatchApplication.sdkInitialized){
            LogUtils.d("设备在升级固件，跳过重连");
            return;
        }
        if (BleCommander.isBluetoothOn()) {
            if (DeviceCommandHelper.getDeviceLimit(device.getType()) != 2){
                LogUtils.d("开始尝试重新连接");
                DeviceCommandHelper.connectDevice(this,device.getType(),device.getMac());
            } else {
                sendBroadcast(new Intent("com.solriza.gaofit.DEVICE_STATUS_SUCCESS"));
                LogUtils.d("蓝牙已连接/蓝牙未打开，跳过本次重连 [" + DeviceCommandHelper.getDeviceLimit(device.getType()) + "]");
            }
        } else {
            LogUtils.d("蓝牙未开启，跳过本次重连");
        }
    }

    /**
     * Runs on the main thread, because it is registered without a handler. It dispatches on the
     * action string, and each branch returns early when its own precondition fails.
     */
    public class BleBraceletReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("MissingPermission")
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("BleBraceletReceiver:action:" + intent.getAction());
            // Reloading first means every branch sees binds or unbinds made elsewhere since the
            // last broadcast.
            bleDevice = DeviceStorage.loadDevice(context);
            String action = intent.getAction();
            if ("cn.wiite.ble.ACTION_CONNECTED_SUCCESS".equals(action)) {
                // The connection is re-announced under the app's own action before any check, so
                // listeners hear of it even when no device is stored.
                MainService.this.sendBroadcast(new Intent("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS"));
                bleDevice = DeviceStorage.loadDevice(context);
                if (bleDevice == null) {
                    LogUtil.e("bleDevice == null");
                    return;
                }
                // The measure interval is reset to 0 on each new connection.
                DeviceCommandHelper.setMeasureInterval(getBaseContext(),bleDevice.getType(),0);
                // The stored name is replaced by BleCommander.deviceName unless isType9To11 holds
                // and the current name is non-empty without "WATCH". For example, a stored name
                // "WATCH-01" is overwritten, while "Band" is kept.
                if (DeviceCommandHelper.isType9To11(bleDevice.getType()) && (!TextUtils.isEmpty(bleDevice.getName()) && !bleDevice.getName().contains("WATCH"))){
                    // 设备名已有效时保留原名称
                }else {
                    DeviceStorage.saveStringPref(getBaseContext(), "name", BleCommander.deviceName);
                }
                // Type 1 and type 7 get dedicated handlers. Types passing isBluetoothType also get
                // a device-info request and WatchDataHandler2. Any other type leaves baseParse
                // null.
                if (bleDevice.getType() == 1) {
                    baseParse = new WatchCommandHandler(getBaseContext());
                    DeviceCommandHelper.startMonitor(getBaseContext(), 1);
                } else if (bleDevice.getType() == 7) {
                    baseParse = new WatchDataHandler(getBaseContext());
                } else if (DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
                    DeviceCommandHelper.requestDeviceInfo(getBaseContext(), bleDevice.getType());
                    DeviceCommandHelper.startMonitor(getBaseContext(), 1);
                    baseParse = new WatchDataHandler2(getBaseContext());
                    // ================ 蓝牙扩展 ====================
                    if (WalleBleService.haveHid && hidUtil != null && bleDevice.getMac() != null) {
                        // 配对
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        final BluetoothDevice device = adapter.getRemoteDevice(bleDevice.getMac());
                        hidUtil.connectedDevice = device;
                        // An unbonded device is bonded first. When bonding completes,
                        // ACTION_BOND_STATE_CHANGED for the address held in WalleBleService.targetAddress
                        // reaches the bond branch below.
                        if (!hidUtil.isBondedMac(bleDevice.getMac())) {
                            LogUtils.i("MainService", "\u5f00\u59cb\u914d\u5bf9");
                            HidUtil.createBond(device, 1);
                        } else if (!hidUtil.isConnected(device)) {
                            LogUtils.i("MainService", "\u5f00\u59cb\u914d\u5bf9\u4e4b\u540e\u8fde\u63a5");
                        }
                    }
                    // ============================================
                } else {
                    baseParse = null;
                    LogUtil.d("设备类型未找到，无法初始化蓝牙解析类，type:" + bleDevice.getType());
                }
                DeviceCommandHelper.stopMonitor(MainService.this, bleDevice.getType());
            } else if ("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE".equals(action) || "com.solriza.gaofit.DEVICE_STATUS_SUCCESS".equals(action)){
                LogUtils.i("蓝牙连接成功: bleDevice == "+bleDevice);
                stopReconnectTimer();

                LogUtils.i("发送同步请求");
                context.sendBroadcast(new Intent("com.solriza.gaofit.READ_DEVICE_OR_USER_ID_SUCCESS"));

                // Only devices passing isType1, isType8 or isType9To11 with a non-empty
                // BleCommander.deviceName update the stored name here. Unlike the connect branch,
                // a good existing name is kept only when the new name contains "WATCH".
                if (bleDevice != null &&
                        (DeviceCommandHelper.isType1(bleDevice.getType()) || DeviceCommandHelper.isType8(bleDevice.getType()) || DeviceCommandHelper.isType9To11(bleDevice.getType())) &&
                        !TextUtils.isEmpty(BleCommander.deviceName)) {
                    LogUtil.d("DeviceSP.KEY_NAME:"+BleCommander.deviceName);
                    if (DeviceCommandHelper.isType9To11(bleDevice.getType()) && (!TextUtils.isEmpty(bleDevice.getName()) && !bleDevice.getName().contains("WATCH"))
                        && BleCommander.deviceName.contains("WATCH")){
                        // 设备名已有效时保留原名称
                    }else {
                        DeviceStorage.saveStringPref(getBaseContext(), "name", BleCommander.deviceName);
                    }
                }
            } else if ("cn.wiite.ble.ACTION_GATT_DISCONNECTED".equals(action) || "com.solriza.gaofit.DEVICE_STATUS_FAIL".equals(action)) {
                // ================ 蓝牙扩展 ====================
                if (hidUtil != null){
                    hidUtil.connectedDevice = null;
                }
                // ============================================
                LogUtils.i("蓝牙连接断开: action == " + action);
                // 重连
                stopSyncTimer();
                initReconnectTimer();
            } else if ("cn.wiite.ble.ACTION_DEVICE_RESULT".equals(action)) {
                // The three extras go to the parser unchanged, without null checks here.
                String uuid = intent.getStringExtra("uuid");
                ArrayList<Integer> data = intent.getIntegerArrayListExtra("data");
                byte[] srcData = intent.getByteArrayExtra("srcData");
                if (baseParse != null) {
                    LogUtils.i("接收数据：");
                    baseParse.handleReserved(uuid, data, srcData);
                } else {
                    LogUtil.e("baseParse == null");
                }
            } else if ("com.solriza.gaofit.SEND_SLEEP_AUTH_TOKEN".equals(action)) {
                String token = intent.getStringExtra("token");
                if (bleDevice != null){
                    DeviceCommandHelper.setDeviceString(context,bleDevice.getType(),token);
                }
            } else if ("com.solriza.gaofit.READ_DEVICE_OR_USER_ID_SUCCESS".equals(action)){
                bleDevice = DeviceStorage.loadDevice(context);
                // Settings are pushed only when a device is stored, because syncDeviceSettings
                // uses bleDevice without checking it.
                if (bleDevice != null){
                    LogUtils.i("同步数据");
                    syncDeviceSettings();
                }
            } else if ("com.solriza.gaofit.CONNECT_BLUETOOTH".equals(action)) {
                String address = intent.getStringExtra("address");
                // reconnectNumber is cleared before each connect the app requests.
                bluetoothTool.reconnectNumber = 0;
                bluetoothTool.startConnect(address);
            } else if ("com.solriza.gaofit.SEND_BLUETOOTH_DATA".equals(action)) {
                MessageBean data = (MessageBean) intent.getSerializableExtra("data");
                bluetoothTool.sendMessage(data);
            } else if ("com.solriza.gaofit.DISCONNECT_BLUETOOTH".equals(action)) {
                LogUtils.i("DISCONNECT_BLUETOOTH断开蓝牙连接");
                // An explicit disconnect stops both timers. No automatic reconnect follows until
                // initReconnectTimer runs again, for example on a later GATT_DISCONNECTED
                // broadcast.
                bluetoothTool.resetConnection();
                stopReconnectTimer();
                stopSyncTimer();
            } else if ("com.solriza.gaofit.MUSIC_PLAY".equals(action)) {
                // Only play requires a stored device; pause, previous and next are sent
                // regardless.
                if (bleDevice == null) {
                    return;
                }
                AudioUtil.sendMediaKey(MainService.this, KeyEvent.KEYCODE_MEDIA_PLAY);
            } else if ("com.solriza.gaofit.MUSIC_PAUSE".equals(action)) {
                AudioUtil.sendMediaKey(MainService.this, KeyEvent.KEYCODE_MEDIA_PAUSE);
            } else if ("com.solriza.gaofit.MUSIC_PREVIOUS".equals(action)) {
                AudioUtil.sendMediaKey(MainService.this, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            } else if ("com.solriza.gaofit.MUSIC_NEXT".equals(action)) {
                AudioUtil.sendMediaKey(MainService.this, KeyEvent.KEYCODE_MEDIA_NEXT);
            } else if ("com.solriza.gaofit.START_SYNC_DATA".equals(action)) {
                // A request is acted on only when a device is stored and getDeviceLimit reports 2
                // for its type. Otherwise it is dropped without any reply broadcast.
                if (bleDevice == null || DeviceCommandHelper.getDeviceLimit(bleDevice.getType()) != 2){
                    return;
                }
                LogUtil.d("开始同步数据了");

                // A missing cmd defaults to -1, which runs a full sync through startSyncIfReady.
                // Codes 1 to 9 each map to one DeviceCommandHelper call, and other codes only
                // update syncCmd and autoSync.
                int cmd = intent.getIntExtra("cmd", -1);
                autoSync = intent.getBooleanExtra("auto",false);
                syncCmd = cmd;

                // The start time is recorded before the command is sent. syncProgress stores
                // nothing for codes above 4.
                syncProgress(syncCmd);

                if (cmd == -1){
                    startSyncIfReady();
                } else if (cmd == 1){
                    DeviceCommandHelper.resetBloodMonitor(context,bleDevice.getType());
                } else if (cmd == 2){
                    DeviceCommandHelper.startBloodMonitor(context,bleDevice.getType());
                } else if (cmd == 3){
                    DeviceCommandHelper.stopBloodMonitor(context,bleDevice.getType());
                } else if (cmd == 4){
                    DeviceCommandHelper.startTrack(context,bleDevice.getType());
                } else if (cmd == 5){
                    DeviceCommandHelper.startRecord(context,bleDevice.getType());
                } else if (cmd == 6){
                    DeviceCommandHelper.stopMeasure(context,bleDevice.getType());
                } else if (cmd == 7){
                    DeviceCommandHelper.startMeasure(context,bleDevice.getType());
                } else if (cmd == 8){
                    DeviceCommandHelper.pauseMeasure(context,bleDevice.getType());
                } else if (cmd == 9){
                    DeviceCommandHelper.startDataCollect(context,bleDevice.getType());
                }
            } else if ("com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS".equals(action)) {
                // Polling restarts only while sceneIndex is 1 and no timer exists. After a sync
                // ends, sceneIndex is 2, so the REFRESH broadcast that sendSyncDataResult sends
                // does not restart the timer.
                if (WatchApplication.sceneIndex == 1){
                    if (syncTimer == null){
                        startSyncTimer();
                    }
                }
            } else if ("com.solriza.gaofit.accpet.call".equals(action)) {
                // The state extra, -1 when absent, is passed unchanged to setDisplayUnit.
                int ringstate = intent.getIntExtra("state",-1);
                if (bleDevice != null){
                    DeviceCommandHelper.setDisplayUnit(context, bleDevice.getType(), ringstate);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = bluetoothDevice.getName();
                String deviceAddress = bluetoothDevice.getAddress();
                LogUtils.d("MainService","ACTION_BOND_STATE_CHANGED  name:" + deviceName
                        + ",address:" + deviceAddress + ",bondstate:" + bluetoothDevice.getBondState());

                // Only a bond reaching BOND_BONDED for WalleBleService.targetAddress, with HID
                // available, leads to hidUtil.isConnected on that device. Other bond changes are
                // only logged.
                if (deviceAddress != null && deviceAddress.equals(WalleBleService.targetAddress) &&
                        bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED && WalleBleService.haveHid && hidUtil != null){
                    hidUtil.isConnected(bluetoothDevice);
                }
            } else if ("com.solriza.gaofit.heart.rate.now".equals(action) || "com.solriza.gaofit.sport.now".equals(action)) {
                int rate = intent.getIntExtra("hr",0);
                LogUtil.e("服务里广播接收心率:"+rate);
                // An alert needs the rate-alert switch on and a rate strictly above the stored
                // limit. With a limit of "120", a rate of 120 returns here and 121 goes on. The
                // limit string is parsed on each broadcast.
                if (!PreferenceUtil.getRateAlertState(getBaseContext()) || rate <= Integer.parseInt(PreferenceUtil.getRateLimit(getBaseContext()))){
                    return;
                }
                LogUtil.e("倒计时:"+DateFormatUtils.getCountdownSeconds(lastHeartRateAlertTime,1000));
                // Paired with the reset of lastHeartRateAlertTime below, this check keeps
                // consecutive readings from posting an alert each time.
                if (DateFormatUtils.getCountdownSeconds(lastHeartRateAlertTime,1000) < -10){
                    LogUtils.i("发送心率报警通知");
                    lastHeartRateAlertTime = System.currentTimeMillis();
                    showNotification(R.mipmap.ic_launcher, "1001",getString(R.string.rate_top_alert),getString(R.string.rate_top_alert),getString(R.string.rate_top_alert_content)+rate,soundUri);
                }
            } else if ("com.solriza.gaofit.end.call".equals(action)) {
                LogUtils.i("挂断电话操作");
                PhoneUtil.endCall(context);
            } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)){
                // On any time, date or time-zone change the work mode is re-sent. Devices passing
                // isType10 also trigger an UPDATE_WEATHER broadcast.
                LogUtils.i("时间制：action"+action);
                if (bleDevice == null){
                    return;
                }
                DeviceCommandHelper.setWorkMode(getBaseContext(),bleDevice.getType());
                if (DeviceCommandHelper.isType10(bleDevice.getType())) {
                    // 创建并发送Intent
                    Intent intent21 = new Intent("com.weitetech.wear.UPDATE_WEATHER");
                    MainService.this.sendBroadcast(intent21);
                }
            } else if ("cn.wiite.ble.ACTION_SCAN_TIMEOUT".equals(action)) {
                // A scan timeout clears the binding and stops reconnecting only when no device is
                // stored or its name is empty. A named stored device keeps its reconnect loop.
                if (bleDevice == null || TextUtils.isEmpty(bleDevice.getName())) {
                    DeviceStorage.clearDevice();
                    stopReconnectTimer();
                }
            } else if ("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                // A missing extra counts as disconnected. Other states, such as connecting, leave
                // scanFilterMode unchanged.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    LogUtil.d("HID 连接成功");
                    WalleBleService.scanFilterMode = true;
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.d("HID 连接失败");
                    WalleBleService.scanFilterMode = false;
                }
            } else if ("cn.wiite.ble.ACTION_BLUETOOTH_SCAN_CONNECTION".equals(action)) {
                ToastUtil.showLongResource(R.string.bluetooth_content1);
            } else if ("cn.wiite.ble.ACTION_START_CONNECTION".equals(action)) {
                String address = intent.getStringExtra("address");
                LogUtils.i("收到连接广播："+address);
                // The address is stored as a type 9 device before the re-announcement, so
                // tryReconnect and later broadcasts load it.
                DeviceStorage.saveDevice(WatchApplication.instance, address, 9);
                sendBroadcast(new Intent("com.solriza.gaofit.ACTION_START_CONNECTION"));
            } else if ("com.wiite.waveon.GPS_LOCATION".equals(action)) {
                // Both coordinates are read as stored preference strings and parsed to float, so
                // both must hold numeric text when this broadcast arrives.
                String longitude = PreferenceUtil.getString2(context,"longitude",null);
                DeviceCommands.sendLocation(context,Float.parseFloat(PreferenceUtil.getString2(context,"latitude",null)),Float.parseFloat(longitude));
            } else if ("com.wiite.waveon.ACTION_SHOW_NOTIFICATION_".equals(action)) {
                // The foreground notification is re-posted only on Android O and later, and only
                // when notifications were off at the last startKeepAlive, which refreshes that
                // flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || notificationsEnabled){
                    return;
                }
                startKeepAlive();
            }

        }
    }

    /**
     * 记录同步完成时间
     * @param cmd 同步类型
     */
    private void syncStep(int cmd){
        // Records completion times only for codes 1 to 4, each in its own WatchApplication field.
        // A full sync (-1) and other codes record nothing.
        if (cmd == 1) {
            LogUtils.i("计步同步时间："+System.currentTimeMillis());
            WatchApplication.lastCheckTime = System.currentTimeMillis();
        } else if (cmd == 2) {
            LogUtil.v("同步心率完成");
            WatchApplication.lastVerifyTime = System.currentTimeMillis();
        } else if (cmd == 3) {
            LogUtil.v("同步睡眠完成");
            WatchApplication.lastLoginTime = System.currentTimeMillis();
        } else if (cmd == 4) {
            LogUtil.v("同步血氧完成");
            WatchApplication.lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Posts an alert that opens MainActivity. The fixed notify id 1001 makes each new alert
     * replace the previous one.
     */
    private void showNotification(int smallIcon, String channelId,String ticker,String contentTitle, String contentText, Uri sound) {
        Intent intent = new Intent(this, MainActivity.class); // 创建一个打开 MainActivity 的 Intent
        // 创建PendingIntent，Android 12及以上需要FLAG_IMMUTABLE标志
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION) // 设置通知类型
                .setPriority(NotificationCompat.PRIORITY_MAX) // 设置优先级为最高
                .setTicker(ticker)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis()) // 设置通知时间
                .setShowWhen(true)
                .setAutoCancel(true) // 设置通知被点击后自动取消
                .setContentIntent(pendingIntent) // 设置点击通知后打开的界面
                .setVibrate(new long[]{100, 200, 300, 400, 200}); // 设置震动模式

        if (sound != null && !sound.toString().isEmpty()) { // 如果声音Uri不为空，则设置通知声音
            builder.setSound(sound);
        }

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.notify(1001, builder.build());
    }

    /**
     * Records start times for -1 and for codes 1 to 4, each in its own WatchApplication field.
     * Other codes record nothing.
     */
    private void syncProgress(int cmd){
        if (cmd == -1) {
            LogUtil.v("同步所有");
            WatchApplication.lastRequestTime = System.currentTimeMillis();
        } else if (cmd == 1) {
            LogUtil.v("同步计步");
            WatchApplication.startTime = System.currentTimeMillis();
        } else if (cmd == 2) {
            LogUtil.v("同步心率");
            WatchApplication.pauseTime = System.currentTimeMillis();
        } else if (cmd == 3) {
            LogUtil.v("同步睡眠");
            WatchApplication.resumeTime = System.currentTimeMillis();
        } else if (cmd == 4) {
            LogUtil.v("同步血氧");
            WatchApplication.lastErrorTime = System.currentTimeMillis();
        }
    }

    /**
     * Expects bleDevice to be non-null. It sends settings in a fixed order: startTest, work mode,
     * a one-time stopTest while fusionFlagU is set, a weather broadcast for isType10 or isType11,
     * a full sync for Bluetooth types, body info, sport target, then calibration.
     */
    private void syncDeviceSettings(){
        LogUtil.d("startSyncData: syncLang ==同步信息 ");
        DeviceCommandHelper.startTest(getBaseContext(), bleDevice.getType());
        LogUtils.i("startSyncData: syncLang ==同步时间 ");
        DeviceCommandHelper.setWorkMode(getBaseContext(), bleDevice.getType());
        LogUtil.d("startSyncData: syncLang ==同步语言 ");
        if (WatchApplication.fusionFlagU) {
            DeviceCommandHelper.stopTest(getBaseContext(), bleDevice.getType());
            WatchApplication.fusionFlagU = false;
        }
        if (DeviceCommandHelper.isType10(bleDevice.getType()) || DeviceCommandHelper.isType11(bleDevice.getType())) {
            // 创建并发送Intent
            Intent intent2 = new Intent("com.weitetech.wear.UPDATE_WEATHER");
            sendBroadcast(intent2);
        }
        if (DeviceCommandHelper.isBluetoothType(bleDevice.getType())) {
            startSyncIfReady();
        }

        // Body info comes from the latest weight record, whose height, weight and sex fill the
        // first three arguments. With no record, 175, 60 and 0 are sent and a weight row is added,
        // but only while fusionFlagV is set; clearing the flag below limits this to once.
        WeightDetails wds = DBHelper.latelyWeight();
        if (wds == null) {
            if (WatchApplication.fusionFlagV) {
                DeviceCommandHelper.setBodyInfo(getBaseContext(), bleDevice.getType(), 175, 60, 0, 25);
                DBHelper.addWeight();
            }
        } else {
            DeviceCommandHelper.setBodyInfo(getBaseContext(), bleDevice.getType(), wds.getHeight(), wds.getWeight(), wds.getSex(), 25);
        }
        WatchApplication.fusionFlagV = false;

        // A target of zero or less is replaced by 8000, which is both sent and saved under
        // SPORT_TARGET.
        if (bleDevice.getSportTarget() > 0) {
            DeviceCommandHelper.setSportTarget(getBaseContext(), bleDevice.getType(), bleDevice.getSportTarget());
        } else {
            DeviceCommandHelper.setSportTarget(getBaseContext(), bleDevice.getType(), 8000);
            DeviceStorage.saveIntPref(getBaseContext(), "SPORT_TARGET", 8000);
        }

        DeviceCommandHelper.applyCalibration(getBaseContext());
    }

    /**
     * 开启（重启）同步数据倒计时器
     */
    private void startSyncTimer() {
        // Any earlier timer is cancelled first, so at most one poll runs. The first tick comes
        // after 1 second and then every 2 seconds, on the Timer thread.
        stopSyncTimer();
        Timer t = new Timer();
        syncStartTime = System.currentTimeMillis();
        t.schedule(new TimerTask(){
            public void run() {
                // Once initAttempts is positive, success needs a nonzero lastTokenTime more than
                // 3000 ms in the past. For example, with lastTokenTime at 10000 ms, a tick at
                // 13000 still waits and the next tick after that reports success.
                if (WatchApplication.initAttempts > 0) {
                    if (WatchApplication.lastTokenTime != 0 && System.currentTimeMillis() - WatchApplication.lastTokenTime > 3000) {
                        LogUtil.d("同步数据成功");
                        syncStep(syncCmd);
                    } else {
                        return;
                    }
                } else {
                    // While initAttempts stays 0, the run gives up after 30000 ms. With
                    // syncStartTime at 0, the tick at 29000 returns and the tick at 31000 reports
                    // the timeout.
                    if (System.currentTimeMillis() - syncStartTime > 30000){
                        LogUtil.e("同步数据超时");
                    } else {
                        return;
                    }
                }
                // Success and timeout both end here: sceneIndex becomes 2 and the result is sent,
                // which also cancels this timer.
                WatchApplication.sceneIndex = 2;
                sendSyncDataResult();
            }
        }, 1000, 2000);
        syncTimer = t;
    }

    /**
     * 发送同步数据结果
     */
    private void sendSyncDataResult(){
        // Runs on the Timer thread. Clearing lastTokenTime makes the next sync wait for a fresh
        // value before it can succeed. REFRESH_SYNC_DATA_STATUS is always broadcast, and
        // RESULT_SYNC_DATA_STATUS only for auto syncs.
        stopSyncTimer();
        WatchApplication.lastTokenTime = 0;
        BleDevice device = bleDevice;
        if (device != null && device.getType() == 1) {
            DeviceCommandHelper.stopMonitor(MainService.this, device.getType());
        }
        LogUtil.d("发送同步数据结果");
        if (autoSync) {
            sendBroadcast(new Intent("com.solriza.gaofit.RESULT_SYNC_DATA_STATUS"));
        }
        sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS"));
    }

    /**
     * Expects bleDevice to be non-null. Devices passing isType10 or isType11 get
     * startFirmwareUpdate instead of a sync. When sceneIndex is 1, the call only makes sure a poll
     * timer exists.
     */
    private void startSyncIfReady() {
        if (DeviceCommandHelper.isType10(bleDevice.getType()) || DeviceCommandHelper.isType11(bleDevice.getType())) {
            DeviceCommandHelper.startFirmwareUpdate(MainService.this, bleDevice.getType());
            return;
        }
        LogUtil.d("开始同步数据");
        if (WatchApplication.sceneIndex == 1) {
            LogUtils.i("已经在同步数据，无需要重复执行");
            if (syncTimer == null) {
                startSyncTimer();
            }
            return;
        }
        if (bleDevice.getType() == 1) {
            DeviceCommandHelper.stopMonitor(MainService.this, bleDevice.getType());
        }
        if (DeviceCommandHelper.isType10(bleDevice.getType()) || DeviceCommandHelper.isType11(bleDevice.getType())) {
            DeviceCommandHelper.startFirmwareUpdate(MainService.this, bleDevice.getType());
        } else {
            // The poll timer starts before the WatchApplication counters are reset; its first tick
            // comes a second later. With initAttempts back at 0, the poll times out after 30
            // seconds unless initAttempts becomes positive in the meantime.
            DeviceCommandHelper.setSleepMode(MainService.this,bleDevice.getType());

            startSyncTimer();

            WatchApplication.lastSyncTime = System.currentTimeMillis();
            WatchApplication.initAttempts = 0;
            WatchApplication.retries = 0;
        }
    }
}
