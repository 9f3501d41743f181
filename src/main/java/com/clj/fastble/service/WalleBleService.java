/*
 * Runs as an Android service that owns one BLE link at a time: it scans, connects, enables two
 * notifications, negotiates MTU and writes queued commands, reporting progress as app broadcasts
 * and through BleCommander.setBluetoothState. Work arrives as broadcast actions or a start intent,
 * and most steps are handed to BasePresenter with callbacks that feed back into this class. A
 * successful connect enables the notification on the 1214 characteristic, then on the 1216 one,
 * and only after both starts the BleMessageQueue. The queue calls back into onSend, and each write
 * result either schedules the next task or asks the queue to retry. Failures are watched by two
 * timers: a connect check that retries up to BleConfig.getOperateTimes() times, and a scan timeout
 * that gives up after six counted misses.
 */
package com.clj.fastble.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.github.dfqin.grantor.PermissionsUtil;

import manager.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import callback.BleConnectCallback;
import callback.BleMtuListener;
import callback.BleNotifyListener;
import callback.BleScanListener;
import callback.BleWriteListener;

import app.ble.BleCommander;
import app.ble.BleConfig;
import app.ble.BleMessageQueue;
import app.ble.ByteUtils;

/**
 * Acts as the BleMessageQueue's OperationCallback: the queue built in onCreate hands each task
 * back through onSend, and writeCommand's listener drives the queue forward with scheduleNext or
 * retry.
 */
public class WalleBleService extends Service implements BleMessageQueue.OperationCallback {

    public final String tag = this.getClass().getName();
    /**
     * The BleDevice of the current or pending connection, taken from bleDeviceMap or built from
     * the adapter in connect; notifications, MTU requests and closeGatt all act on it.
     */
    public BleDevice connectedDevice;
    /**
     * Mirrors the BluetoothProfile state set through setConnectionState; connect refuses to start
     * while it is STATE_CONNECTING, and scans stop as soon as it reads STATE_CONNECTED.
     */
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Static, so it outlives this instance; it holds the address every retry, scan match and ACL
     * event is compared with, and it is cleared by ACTION_START_SCAN so that a manual scan
     * connects to nothing.
     */
    public static String targetAddress;
    /**
     * Read only in onConnectSuccess, where, together with a bond, it lets a HID device take the
     * direct MTU path.
     */
    public static boolean scanFilterMode;
    public String[] scanFilterNames;
    /**
     * Chooses the HID flow: reconnect attempts look for a bonded device, the MTU is raised on the
     * input-profile event instead of after service discovery, and writeAndNotify reports
     * ACTION_EXECUTED_FAILED when the notify UUID is missing.
     */
    public static boolean haveHid;

    /**
     * When true, connect never falls back to getRemoteDevice, and scan results are keyed by the
     * address parsed from g() rather than by d().
     */
    public boolean addressInBroadcast;    //广播中是否包含MAC地址

    /**
     * Set at the start of each connect request so that onConnectSuccess can log the elapsed
     * milliseconds.
     */
    public long connectStartTime;

    public boolean autoReconnect = true;

    /**
     * Counts the retries made by the connect check. It is reset to 0 only by
     * ACTION_CONNECT_DEVICE, and connect publishes the starting state 1 only while it is still 0.
     */
    public int reconnectCount = 0;

    /**
     * Single-shot timer for the current connect attempt; startConnectCheck replaces it and
     * onConnectSuccess cancels it.
     */
    public Timer connectCheckTimer;
    /**
     * Command queue created in onCreate. It is started only once both notifications are enabled,
     * cleared on disconnect, and set to null in onDestroy, which is why callbacks check it for
     * null.
     */
    public BleMessageQueue connectionManager;
    /**
     * Raised by the scan timeout only when a target is set and BleCommander.deviceName is empty;
     * once it reaches 6, the next timeout takes the scan-timeout path and resets it to 0.
     */
    public int scanNumber = 0;                                                          //扫码6次以上，认为是连接失败
    public final int defaultMtu = 20;
    /**
     * Last MTU reported by BasePresenter.setMtu; it is reset to defaultMtu on every successful
     * connect, and both request methods skip any size that is not larger than it.
     */
    public int mtu = defaultMtu;

    //connect
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner bluetoothLeScanner;
    public BluetoothGatt bluetoothGatt;
    public Timer scanTimer;
    /**
     * Synchronized because it is cleared and filled from scan callbacks, the connect-check Timer
     * thread and connect; keys are either d() or the address taken from the advertisement.
     */
    public Map<String, BleDevice> bleDeviceMap = Collections.synchronizedMap(new HashMap<>());          //map集合存储扫码后的蓝牙
    /**
     * Makes the first onScanning result of each scan wipe the map once; scanDevices resets it to
     * false before starting.
     */
    public boolean mapIsClear;    //本次扫描是否已清空map

    /**
     * Message codes for mHandler, which runs them on the main looper whatever thread posts them.
     */
    public final int MESSAGE_DEVICE_CONNECTED_SUCCESS = 2;
    public final int MESSAGE_DISCOVERED_SERVICE = 3;
    /**
     * Timer for the current scan's timeout; only one is kept, since scanDevices cancels the old
     * one before creating another.
     */
    public Timer scanOverTimer;

    /**
     * Runtime permissions required from Android 12 (API 31); connect checks them only on that
     * version and above.
     */
    public String[] permissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
    };




    /**
     * Runs on the main looper. MESSAGE_DEVICE_CONNECTED_SUCCESS arrives from notifyConnected after
     * both notifications are on, so the queue cannot start sending before replies can be received.
     * MESSAGE_DISCOVERED_SERVICE is the delayed non-HID step that announces discovery and raises
     * the MTU directly.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_DEVICE_CONNECTED_SUCCESS:
                    connectionManager.start();
                    sendBroadcast(new Intent("cn.wiite.ble.ACTION_CONNECTED_SUCCESS"));
                    break;
                case MESSAGE_DISCOVERED_SERVICE:
                    sendBroadcast(new Intent("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE"));
                    requestMtuDirect(BleConfig.getSplitWriteSize());
                    break;
            }
        }
    };

    /**
     * Dispatches the app's control actions and the system Bluetooth events registered in onCreate;
     * actions that are registered but not handled here fall through without effect.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionType = intent.getAction();
            LogUtils.i(tag, "BroadcastReceiver Action:" + actionType);
            // A disconnect request goes straight to closeGatt, which also publishes the
            // disconnected state and broadcasts ACTION_GATT_DISCONNECTED.
            if ("cn.wiite.ble.ACTION_DISCONNECT_DEVICE".equals(actionType)) {
                closeGatt();
            } else if ("cn.wiite.ble.ACTION_CONNECT_DEVICE".equals(actionType)) {
                String remoteDeviceAddress = intent.getStringExtra("macAddress");
                addressInBroadcast = intent.getBooleanExtra("addressInBroadcast",false);
                LogUtils.i(tag, "开始连接" + remoteDeviceAddress );
                haveHid = intent.getBooleanExtra("haveHid",false);
                // A fresh request resets the retry budget, so connect publishes state 1 and the
                // connect check allows the full BleConfig.getOperateTimes() retries again.
                reconnectCount = 0;
                connectStartTime = System.currentTimeMillis();
                 // Requests that arrive while already connected are only logged; to switch
                 // devices, a caller has to send ACTION_DISCONNECT_DEVICE first.
                 if (connectionState != BluetoothProfile.STATE_CONNECTED) {
                    connect(remoteDeviceAddress);
                } else {
                    LogUtils.i(tag, "ACTION_CONNECT_DEVICE mConnectionState == STATE_CONNECTED");
                }
            } else if ("cn.wiite.ble.ACTION_WRITE_BLE".equals(actionType)) {
                LogUtils.i(tag, "开始写入指令,添加队列");
                //写入数据
                String notifyServiceUUID = intent.getStringExtra("EXTRA_DATA_NOTIFY_SERVICE_UUID");
                String notifyCharacteristicUUID = intent.getStringExtra("EXTRA_DATA_NOTIFY_CHARACTERISTIC_UUID");
                String writeServiceUUID = intent.getStringExtra("EXTRA_DATA_WRITE_SERVICE_UUID");
                String writeCharacteristicUUID = intent.getStringExtra("EXTRA_DATA_WRITE_CHARACTERISTIC_UUID");
                boolean writeSegmentation = intent.getBooleanExtra("EXTRA_DATA_WRITE_SEGMENTATION", false);
                byte[] data = intent.getByteArrayExtra("EXTRA_DATA");
                boolean immediately = intent.getBooleanExtra("EXTRA_DATA_IMMEDIATELY", false);
                // A missing extra defaults to true, so a task waits for its result unless the
                // sender asks otherwise.
                boolean waitForResult = intent.getBooleanExtra("EXTRA_DATA_WAIT_FOR_RESULT", true);    //未设置，默认等待结果
                LogUtils.i(tag, "开始写入指令:" + ByteUtils.toHexString(data));
                // Only enqueues the task; the queue later calls onSend, and nothing is sent before
                // connectionManager.start() runs on MESSAGE_DEVICE_CONNECTED_SUCCESS.
                connectionManager.addTask(writeServiceUUID, writeCharacteristicUUID, notifyServiceUUID, notifyCharacteristicUUID,
                        true,data, writeSegmentation, immediately, waitForResult);

            } else if ("cn.wiite.ble.ACTION_START_SCAN".equals(actionType)) {
                // Nulling the target makes onScanning store results without connecting to any of
                // them.
                scanFilterNames = intent.getStringArrayExtra("scanFilterName");
                targetAddress = null;
                scanDevices();
            } else if ("cn.wiite.ble.ACTION_STOP_SCAN".equals(actionType)) {
                // Stops the active scan and disarms the scan timeout, so no ACTION_CONNECT_FAIL or
                // ACTION_SCAN_TIMEOUT follows from it.
                BasePresenter.getInstance().cancelScan();
                cancelScanTimeout();
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(actionType)) {
                LogUtils.i(tag,"onReceive: 蓝牙主动连接1");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Reacts only when the system links to the current target; the 500 ms delay and
                // the second state check skip the connect when the GATT link has come up in the
                // meantime.
                if (device != null && device.getAddress().equals(targetAddress))
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        LogUtils.i(tag,"onReceive: mConnectionState" + connectionState);
                            if (connectionState != BluetoothProfile.STATE_CONNECTED) {
                                LogUtils.i(tag,"onReceive: 蓝牙主动连接2"+targetAddress);
                                connect(targetAddress);
                            }
                        }, 500);
            } else if ("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED".equals(actionType)) {
                LogUtils.i(tag,"MTU(),CONNECTION_STATE_CHANGED");

                int profileState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                // Only the connected state is acted on: 2 s later requestMtu raises the MTU, and
                // its callback broadcasts ACTION_SERVICES_DISCOVERED_DONE for HID devices.
                switch (profileState){
                    case BluetoothProfile.STATE_CONNECTED:
                        LogUtils.i(tag,"HID 连接成功");
                        //HID连接成功，调整MTU
                        ThreadUtils.runOnUiThreadDelayed(() -> requestMtu(BleConfig.getSplitWriteSize()),2000);
                        break;
                }
            }
        }
    };

    /**
     * Started, never bound: a null binder means clients talk to the service only through
     * broadcasts and start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(tag, "onStartCommand");
        // The system can call again with a null intent; this early return keeps the extras reads
        // below from running on it.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String remoteDeviceAddress = intent.getStringExtra("macAddress");
        addressInBroadcast = intent.getBooleanExtra("addressInBroadcast",false);
        haveHid = intent.getBooleanExtra("haveHid",false);
        // A start intent without an address only sets the flags; the service then waits for
        // ACTION_CONNECT_DEVICE.
        if (!TextUtils.isEmpty(remoteDeviceAddress)) {
            connectStartTime = System.currentTimeMillis();
            connect(remoteDeviceAddress);
        }
        // The system redelivers the last start intent if the process is killed, so a restart
        // repeats the connect to the same address.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(tag, "onCreate()");
        // Collects every action that actionReceiver handles, plus the listed ones it ignores; the
        // registration below depends on the API level.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.wiite.ble.ACTION_READ_BLE");
        intentFilter.addAction("cn.wiite.ble.ACTION_WRITE_BLE");
        intentFilter.addAction("cn.wiite.ble.ACTION_CONNECT_DEVICE");
        intentFilter.addAction("cn.wiite.ble.ACTION_DISCONNECT_DEVICE");
        intentFilter.addAction("cn.wiite.ble.ACTION_START_SCAN");
        intentFilter.addAction("cn.wiite.ble.ACTION_STOP_SCAN");
        intentFilter.addAction("cn.wiite.ble.ACTION_RESULT_FINISH");
        intentFilter.addAction("cn.wiite.ble.ACTION_EXECUTED_FAILED");
        intentFilter.addAction("cn.wiite.ble.ACTION_REMOVE_BLUETOOTHDEVICE");
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//蓝牙配对
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 33 a registered receiver takes broadcasts from any app: the app's own actions go
            // through ContextCompat's app-only permission; the system's Bluetooth actions, which
            // other apps can't send, come in without it.
            IntentFilter ownFilter = new IntentFilter();
            IntentFilter systemFilter = new IntentFilter();
            for (Iterator<String> actions = intentFilter.actionsIterator(); actions.hasNext(); ) {
                String action = actions.next();
                (action.startsWith("cn.wiite.ble.") ? ownFilter : systemFilter).addAction(action);
            }
            ContextCompat.registerReceiver(this, actionReceiver, ownFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            registerReceiver(actionReceiver, systemFilter);
        }

        //蓝牙广播监听
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Adapter on/off events go to a separate receiver that is registered for that single
        // system action.
        registerReceiver(stateReceiver, bluetoothFilter);

        // This Timer is never scheduled; it only acts as a flag that scanDevices checks, and
        // onDestroy nulls it so no scan starts after shutdown.
        scanTimer = new Timer();
        // The queue must exist before any ACTION_WRITE_BLE arrives, because the write branch calls
        // addTask on it without a null check.
        connectionManager = new BleMessageQueue(this);
        setConnectionState(BluetoothProfile.STATE_DISCONNECTED);

        // Called once here to cache the manager, adapter and scanner; connect and scanDevices call
        // it again before each use because the adapter may have been switched off since.
        initBluetooth();

    }

    /**
     * Cancels both timers before closeGatt so that no retry or timeout fires against a service
     * being destroyed; the receivers are unregistered for the same reason.
     */
    @Override
    public void onDestroy() {
        cancelConnectCheck();
        cancelScanTimeout();
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        // Clears the name and address shared through BleCommander, so other code stops seeing a
        // device after the service stops.
        BleCommander.bleAddress = null;
        BleCommander.deviceName = null;
        unregisterReceiver(actionReceiver);
        unregisterReceiver(stateReceiver);
        closeGatt();
        if (connectionManager!=null){
            connectionManager.clear();
            connectionManager = null;
        }
        super.onDestroy();
    }

    /**
     * Safe to call repeatedly or when no check is armed; startConnectCheck calls it first so only
     * one check timer runs.
     */
    public final void cancelConnectCheck() {
        if (connectCheckTimer != null) {
            connectCheckTimer.cancel();
            connectCheckTimer = null;
        }
    }
    /**
     * 连接
     */
    public final synchronized void connect(String address) {
        // On API 31+ without the permissions in the permissions array, state 3 is published and
        // ACTION_BLUETOOTH_SCAN_CONNECTION is broadcast, and no connect is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionsUtil.c(this, permissions)) {
            sendBroadcast(new Intent("cn.wiite.ble.ACTION_BLUETOOTH_SCAN_CONNECTION"));
            BleCommander.setBluetoothState(3);
            return;
        }
        LogUtils.i(tag, "connect()");
        // Retries driven by the connect check run with reconnectCount above 0, so state 1 is
        // published only on the first attempt.
        if (reconnectCount == 0) {
            BleCommander.setBluetoothState(1);
        }
        // Guards against a second connect while one is in progress; the connect check also checks
        // this flag and re-arms instead of calling in.
        if (connectionState == BluetoothProfile.STATE_CONNECTING) {
            LogUtils.i(tag, "mConnectionState == STATE_CONNECTING !!!");
            return;
        }
        // The old target is kept only to skip a reconnect to the same address while BleCommander
        // already reports 2, the value onConnectSuccess publishes.
        String previousAddress = targetAddress;
        targetAddress = address;
        //初始化空对象
        if (initBluetooth() && !TextUtils.isEmpty(address)) {
            LogUtils.i(tag, "开始连接设备MAC地址:" + address);
            // Both conditions are needed: after a disconnect BleCommander no longer holds 2, so a
            // repeat request for the same address goes through.
            if (
                    BleCommander.getConnectionState() == 2 &&
                            address.equals(previousAddress)
            ) {
                LogUtils.i(tag, "mConnectionState == CONNECT_STATUS_SUCCESS !!!");
                return;
            }
            // A hit in the scan map is used first, so for addresses taken from advertisements the
            // BleDevice from that scan is used.
            connectedDevice = bleDeviceMap.get(address);
            if (connectedDevice != null) {
                LogUtils.i(tag, "从扫描结果中获得了蓝牙对象");
            } else if(!addressInBroadcast) {
                //如果是不是从广播中获取的设备地址，则通过传统方式获取设备
                LogUtils.i(tag, "getRemoteDevice");
                // Builds the device from the address through the adapter; this path is closed when
                // addressInBroadcast is set, since that address would not be the device's real
                // one.
                connectedDevice = new BleDevice(bluetoothAdapter.getRemoteDevice(address));
            }
            // No usable device object leads to a scan, and onScanning calls connect again when it
            // sees the target.
            if (connectedDevice == null) {
                LogUtils.i(tag, "蓝牙对象获取失败");
                scanDevices();
                return;
            }
            // A device whose e() is empty is looked up again by scanning; the map is cleared so
            // that the next connect takes the fresh scan result instead of this entry.
            if (TextUtils.isEmpty(connectedDevice.e())) {
                LogUtils.i(tag, "设备名称为空，开始扫描");
                bleDeviceMap.clear();
                scanDevices();
                return;
            }
            // Tears down any earlier link (and publishes the disconnected state) before the new
            // attempt; onStartConnect then moves the state to STATE_CONNECTING.
            closeGatt();
            LogUtils.i(tag, "开始连接");
            LogUtils.i(tag, "bleDeviceMap" + bleDeviceMap.size());
            if (bluetoothGatt == null) {
                LogUtils.i(tag, "mBluetoothGatt为null" + connectedDevice.e());
            }
            //连接设备
            BasePresenter.getInstance().connect(connectedDevice, connectCallback);
            //检测超时重连
            startConnectCheck();
        } else {
            LogUtils.i("connect-->initialize：setBluetoothState");
            // Reached when Bluetooth is unavailable or the address is empty; initBluetooth has
            // already broadcast ACTION_CONNECT_FAIL when the adapter is off.
            setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /**
     * 连接失败或连接断开，会开始定时尝试连接，达到一定次数后停止尝试连接并通知连接失败
     */
    @SuppressLint("MissingPermission")
    public final void startConnectCheck() {
        // Replaces any earlier check, so a retry started from inside the timer task re-arms a
        // fresh timer rather than stacking a second one.
        cancelConnectCheck();
        // Nothing is armed when the link is already up.
        if (isConnected()) return;
        // A new Timer every time because a cancelled Timer cannot be scheduled again; each one
        // fires once after BleConfig.getConnectTimeout().
        connectCheckTimer = new Timer();
        connectCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(tag, "checkConnectStatus");
                //开启定时重连
                if (!isConnected() && !TextUtils.isEmpty(targetAddress)
                        && reconnectCount < BleConfig.getOperateTimes()) {
                    // Example with getOperateTimes() of 3: the checks that find no link retry with
                    // counts 1, 2 and 3, and the fourth failed check falls through to the failure
                    // branch below.
                    reconnectCount += 1;
                    LogUtils.i(tag, "正在重连，重连次数:" + reconnectCount);
                    Intent intent = new Intent("cn.wiite.ble.ACTION_RECONNECTION");
                    intent.putExtra("reconnectionNumber", reconnectCount);
                    sendBroadcast(intent);
                    // Clearing the map makes the next connect take its device from a fresh scan or
                    // from getRemoteDevice instead of an old scan result.
                    bleDeviceMap.clear();
                    boolean isBond = false;
                    // For HID devices a bond is enough to reconnect by address: while an attempt
                    // is still in progress the check is re-armed, otherwise connect is called
                    // directly, and connect re-arms the check itself.
                    if (bluetoothAdapter != null && haveHid){
                        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                        if (bondedDevices != null && bondedDevices.size() > 0) {
                            for (BluetoothDevice bond : bondedDevices) {
                                if (bond.getAddress().equals(targetAddress)) {
                                    isBond = true;
                                    if (connectionState == BluetoothProfile.STATE_CONNECTING) {
                                        startConnectCheck();
                                    } else {
                                        connect(targetAddress);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // Devices that are not bonded are closed and looked for again by scanning;
                    // onScanning calls connect on a match, which arms the next check.
                    if (!isBond){
                        closeGatt();
                        scanDevices();
                    }
                    // The retry path ends here, so the failure branch runs only when the link is
                    // up, no target is set, or the retry budget is spent.
                    return;
                }
                //已连接、无连接地址或重连次数已达上限
                if (BleCommander.getConnectionState() != 2) {
                    //未连接成功超过默认停止时间重连,向终端发送消息，连接超时，无法连接上设备
                    BleCommander.setBluetoothState(3);
                    // The failure path publishes state 3, broadcasts ACTION_CONNECT_FAIL, and
                    // stops the scan timeout so the scan does not also report a failure.
                    LogUtils.i(tag, "连接失败");
                    Intent intent = new Intent("cn.wiite.ble.ACTION_CONNECT_FAIL");
                    sendBroadcast(intent);
                    //超时停止扫描操作服务
                    cancelScanTimeout();
                    closeGatt();
                }
            }
        }, BleConfig.getConnectTimeout());
    }
    /**
     * Callbacks from BasePresenter.connect; success starts the notification chain, and a
     * disconnect clears shared device info and empties the queue.
     */
    public BleConnectCallback connectCallback = new BleConnectCallback() {
        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            LogUtils.i(tag, "onConnectFail:" + exception.toString());
            // Only resets the state; the armed connect check makes the next attempt or reports the
            // final failure.
            setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        }

        // Order matters: the state becomes STATE_CONNECTED and the check is cancelled before the
        // notify chain, so a late check or scan callback sees the link as up.
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            //连接成功后,设置MTU，同时启用通知服务
            bluetoothGatt = BasePresenter.getInstance().getBluetoothGatt(bleDevice);
            LogUtils.i(tag, "连接成功");
            final String deviceName = gatt.getDevice().getName();
            final String deviceAddress = gatt.getDevice().getAddress();

            LogUtils.i(tag, "成功连接设备 ,设备名称:" + deviceName + " MAC地址:" + deviceAddress +
                    " 接耗时:" + (System.currentTimeMillis() - connectStartTime) + "ms");
            // Published for the other components; the scan timeout reads deviceName to decide
            // whether a miss counts toward scanNumber.
            BleCommander.deviceName = deviceName;
            BleCommander.bleAddress = deviceAddress;
            // The MTU is negotiated anew on each link, so the stored value starts again at 20 and
            // the requests below are not skipped.
            mtu = defaultMtu;
            setConnectionState(BluetoothProfile.STATE_CONNECTED);
            cancelConnectCheck();
            //通知连接成功
            BleCommander.setBluetoothState(2);
            // Starts the notify chain: 1214, then 1216, then MESSAGE_DEVICE_CONNECTED_SUCCESS,
            // with 1 s before each enable.
            enableServiceNotify();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //连接成功,判断是否配对
                boolean isBond = false;
                // Marks the link as bonded when any bonded device has the same address as the GATT
                // device.
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice bond : bondedDevices) {
                    if (bond.getAddress().equals(gatt.getDevice().getAddress())) {
                        isBond = true;
                    }
                }

                // && binds tighter than ||, so this reads !haveHid || (isBond && scanFilterMode):
                // non-HID devices always take the 2 s discovery message, and HID devices only when
                // bonded and scanFilterMode is set.
                if (!haveHid || isBond && scanFilterMode) {
                    mHandler.sendEmptyMessageDelayed(MESSAGE_DISCOVERED_SERVICE,2000);
                }
            }
        }
        // Runs for both local and remote disconnects; the BleCommander fields are cleared first so
        // other code stops seeing a device.
        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            BleCommander.deviceName = null;
            BleCommander.bleAddress = null;
            BleCommander.setBluetoothState(0);
            LogUtils.i(tag, "onDisConnected：设备已断开连接");
            // Pending commands are dropped because they target the link that just closed; the
            // queue is null after onDestroy.
            if (connectionManager != null) {
                connectionManager.clear();
            }
            closeGatt();
        }

        // Setting STATE_CONNECTING here is what makes connect and the connect check refuse to
        // start a second attempt.
        @Override
        public void onStartConnect() {
            LogUtils.i(tag, "onStartConnect:开始连接");
            setConnectionState(BluetoothProfile.STATE_CONNECTING);
        }
    };

    //数据回传
    @Override
    public void onResponse(String reqKey, String data) {
    }

    /**
     * Called by the queue for each task; the six values come straight from the ACTION_WRITE_BLE
     * extras.
     */
    @Override
    public void onSend(String notifyServiceUUID, String notifyCharacteristicUUID,
                       String writeServiceUUID, String writeCharacteristicUUID, byte[] data,
                       boolean writeSegmentation) {
        //执行写入操作指令
        writeBluetooth(notifyServiceUUID, notifyCharacteristicUUID, writeServiceUUID,
               writeCharacteristicUUID, data,  writeSegmentation);
    }

    //region 蓝牙连接处理
    /**
     * 蓝牙开关状态广播
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        // Handles only ACTION_STATE_CHANGED; a missing EXTRA_STATE reads as 0 and matches neither
        // case.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                LogUtils.i(tag, "blueState:" + blueState);
                switch (blueState) {
                    // On power-off the link state is reported, the scan timeout is disarmed and
                    // the GATT is closed, so no timer or stale GATT remains.
                    case BluetoothAdapter.STATE_OFF://蓝牙关闭
                        BleCommander.setBluetoothState(3);
                        sendBroadcast(new Intent("cn.wiite.ble.ACTION_GATT_DISCONNECTED"));
                        cancelScanTimeout();
                        closeGatt();
                        break;
                    case BluetoothAdapter.STATE_ON://蓝牙开启
                        LogUtils.i(tag, "蓝牙开启：重新扫描");
                        // The 2 s one-shot Timer gives the adapter time to settle before scanning;
                        // the task cancels its own Timer so the thread behind it exits.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                scanDevices();
                            }
                        }, 2000);
                        break;
                }
            }
        }
    };

    /**
     * Returns true only when the manager exists, the default adapter is present and enabled, and
     * BasePresenter supplies an adapter; the scanner is fetched again on every successful call.
     */
    public final boolean initBluetooth() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtils.e(tag, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // The enabled check runs on every call, not only the first, so an adapter turned off later
        // is caught here and reported with state 4 and ACTION_CONNECT_FAIL.
        BluetoothAdapter defBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defBluetoothAdapter == null || !defBluetoothAdapter.isEnabled()) {
            LogUtils.i(tag, "蓝牙未打开");
            BleCommander.setBluetoothState(4);
            Intent intent = new Intent("cn.wiite.ble.ACTION_CONNECT_FAIL");
            sendBroadcast(intent);
            return false;
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BasePresenter.getInstance().getBluetoothAdapter();
        }
        if (bluetoothAdapter != null) {
            bluetoothLeScanner = BasePresenter.getInstance().getBluetoothAdapter().getBluetoothLeScanner();
        } else {
            LogUtils.e(tag, "无法获得蓝牙适配器");
            return false;
        }
        return true;
    }
    //endregion 蓝牙连接处理

    //region Gatt处理

    /**
     * 断开ble
     */
    @SuppressLint("MissingPermission")
    public final void closeGatt() {
        // Publishes the disconnected state and the broadcast first, so listeners are told even
        // when there is no device to disconnect.
        BleCommander.setBluetoothState(0);
        setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        sendBroadcast(new Intent("cn.wiite.ble.ACTION_GATT_DISCONNECTED"));
        Log.d(tag, "close: " + bluetoothGatt);
        // The known device is disconnected through BasePresenter only while the adapter is still
        // on.
        if (connectedDevice != null && bluetoothAdapter.isEnabled()) {
            BasePresenter.getInstance().disconnect(connectedDevice);
        } else {
            LogUtils.i(tag, "mBluetoothGatt is null");
        }
        // Disconnects every device BasePresenter holds, not only connectedDevice, before closing
        // the cached GATT.
        BasePresenter.getInstance().disconnectAllDevice();
        // Closing and nulling bluetoothGatt makes writeCommand, requestMtuDirect and the notify
        // handler drop later work for this link.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }
    //endregion Gatt处理

    //region 扫描处理
    /**
     * 开始扫描设备
     */
    public final synchronized void scanDevices() {
        // Synchronized with connect and cancelScanTimeout, so the scan timer is not swapped while
        // another thread arms or cancels it.
        LogUtils.i("开始扫码设备");

        // Returns before any scan once onDestroy has nulled scanTimer, when Bluetooth is
        // unavailable, or when no scanner could be obtained.
        if (scanTimer == null || !initBluetooth() || bluetoothLeScanner == null) {
            LogUtils.i(tag, "setBluetoothState:bluetoothLeScanner is null");
            setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            return;
        }
        // Lets onScanning clear the old results on the first hit of this new scan.
        mapIsClear = false;//任务未完成
        // Devices BasePresenter already holds connected are checked before a radio scan is
        // started.
        List<BleDevice> scanList = BasePresenter.getInstance().getAllConnectedDevice();
        Iterator<BleDevice> iterator = scanList.iterator();

        //取获取到的第一个设备，地址匹配时进行连接
        if (iterator.hasNext()) {
            // Only the first device in the list is looked at; it is stored under d() and used when
            // that matches the target.
            BleDevice bleDevice = iterator.next();
            bleDeviceMap.put(bleDevice.d(), bleDevice);
            // A match stops the search without scanning: the miss counter and timeout are reset,
            // and connect runs unless the link is already up.
            if (!TextUtils.isEmpty(targetAddress) && targetAddress.equals(bleDevice.d())) {
                LogUtils.i(tag, "扫描到连接地址，并停止扫描。");
                scanNumber = 0;
                cancelScanTimeout();
                //连接断开连接重新连接的蓝牙
                if (connectionState != BluetoothProfile.STATE_CONNECTED) {
                    connect(targetAddress);
                }
            }
        } else {
            //设备未连接时开始扫描
            if (connectionState != BluetoothProfile.STATE_CONNECTED) {
                // Scanning starts only while not connected; the timeout below is armed either way.
                BasePresenter.getInstance().scan(scanCallback);
            }
            // Cancels the previous scan's timeout so only the newest one can fire.
            if (scanOverTimer != null) scanOverTimer.cancel();

            scanOverTimer = new Timer();
            scanOverTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timeout disarms itself first, so a second call to cancelScanTimeout from
                    // elsewhere finds nothing left to cancel.
                    cancelScanTimeout();
                    //如果超过6次，发送广播
                    if (scanNumber > 5) {
                        // After six counted misses the next timeout resets the counter, resets the
                        // connection through BleCommander and sends ACTION_SCAN_TIMEOUT instead of
                        // a plain failure.
                        scanNumber = 0;
                        BleCommander.resetConnection(getBaseContext());
                        LogUtils.i("setBluetoothState:扫码超时");
                        setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                        Intent intent = new Intent("cn.wiite.ble.ACTION_SCAN_TIMEOUT");
                        sendBroadcast(intent);
                    } else {
                        ///存在两种情况，一是未扫描到设备，而是已扫描设备但无发连接
                        if (!TextUtils.isEmpty(targetAddress)) {
                            LogUtils.i("设备名称，BleUtil.bleName：" + BleCommander.deviceName);
                            // A miss counts only while no device name is published, so a timeout
                            // after a good connect does not count toward the limit.
                            if (TextUtils.isEmpty(BleCommander.deviceName)) {
                                scanNumber++;
                                LogUtils.i("scanNumber：" + scanNumber);
                            }
                            // Every timeout with a target set reports failure with state 3 and
                            // ACTION_CONNECT_FAIL, whether or not it was counted.
                            LogUtils.i("setBluetoothState:连接失败");
                            setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                            BleCommander.setBluetoothState(3);
                            Intent intent = new Intent("cn.wiite.ble.ACTION_CONNECT_FAIL");
                            sendBroadcast(intent);
                        }
                    }
                }
            }, BleConfig.getOperateTimeout());
        }
    }

    /**
     * 取消扫描超时处理
     */
    public final synchronized void cancelScanTimeout() {
        // Safe to call when no timeout is armed; it is also called from inside the timer's own
        // task.
        if (scanOverTimer != null) {
            scanOverTimer.cancel();
            scanOverTimer = null;
        }
    }

    //scanCallback:蓝牙扫描回调
    public BleScanListener scanCallback = new BleScanListener() {
        // Only onScanning is used; the other callbacks are empty or just check whether the link is
        // already up.
        @Override
        public void onLeScan(BleDevice bleDevice) {

        }

        @Override
        public void onScanStarted(boolean success) {
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                cancelScanTimeout();
                LogUtils.i(tag, "已连接设备，取消搜索");
            }
        }

        @Override
        public void onScanning(BleDevice bleDevice) {
            super.onScanning(bleDevice);
            // The first result of each scan empties the map, so entries left over from earlier
            // scans are dropped before new ones are stored.
            if (!mapIsClear) {
                mapIsClear = true;
                //map值清空
                bleDeviceMap.clear();
            }

            // Results that arrive after a link came up stop the scan and its timeout rather than
            // being stored.
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                BasePresenter.getInstance().cancelScan();
                cancelScanTimeout();
                LogUtils.i(tag, "已连接设备，取消搜索");
                return;
            }

            //获取设备名称
            String deviceName = bleDevice.e();
            // Results with an empty e() are skipped, so connect never picks up a device it would
            // send back to scanning.
            if (deviceName == null || deviceName.isEmpty()) {
                return;
            }
            String mac = bleDevice.d();
            //获取广播中的mac地址
            byte[] data = bleDevice.f();
            // With addressInBroadcast, the key is built from g(): toHexString's space-separated
            // output has its spaces turned into colons and is uppercased, e.g. "aa 0b" becomes
            // "AA:0B".
            if(addressInBroadcast && bleDevice.g() != null && bleDevice.g().length > 0){
                byte[] bytes = bleDevice.g();
                if (bytes != null) {
                    mac = ByteUtils.toHexString(bytes).replace(" ", ":").toUpperCase();
                }
            }
            // Stored under the same key connect later looks up, which is how connect finds the
            // entry when the address came from the advertisement.
            bleDeviceMap.put(mac, bleDevice);

            //设备地址搜索
            if (!TextUtils.isEmpty(targetAddress)) {
                // A target match stops the scan and timeout before connecting, so the timeout
                // cannot report a failure for a device that was found.
                if (targetAddress.equals(mac)) {
                    LogUtils.i(tag, "扫描到连接地址，并停止扫描。");
                    BasePresenter.getInstance().cancelScan();

                    cancelScanTimeout();
                    //连接断开连接重新连接的蓝牙
                    if (connectionState != BluetoothProfile.STATE_CONNECTED) {
                        LogUtils.i("连接蓝牙");
                        // Listeners get d(), the address the scan reported, while connect goes on
                        // with the advertised targetAddress.
                        if (addressInBroadcast){
                            LogUtils.i("发送开始连接广播");
                            Intent intent = new Intent("cn.wiite.ble.ACTION_START_CONNECTION");
                            intent.putExtra("address", bleDevice.d());
                            sendBroadcast(intent);
                        }
                        connect(targetAddress);
                    }
                }
                // With a target set, the scan stops only at the match; other results are just
                // stored.
                return;
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {

        }
    };

    //endregion 扫描处理

    //region 读写蓝牙设备
    public boolean isConnected() {
        // Reads the local mirror, so it turns true only once onConnectSuccess has set
        // STATE_CONNECTED.
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Every local state change is pushed to BleCommander as the raw BluetoothProfile value, e.g.
     * STATE_CONNECTED is 2, the same number the literal calls elsewhere publish.
     */
    public final void setConnectionState(int newState) {
        LogUtils.i(tag, " mConnectionState == " + connectionState + ", newState == " + newState);
        connectionState = newState;
        BleCommander.setBluetoothState(newState);
    }

    /**
     * Used on the HID path: BasePresenter.setMtu reports back, the granted size is stored, and
     * ACTION_SERVICES_DISCOVERED_DONE is broadcast only after success.
     */
    public void requestMtu(int mtu) {
        LogUtils.i(tag,"setMTU:"+mtu );
        // Example: after a connect mtu is 20, so a request for 20 or less is skipped and a larger
        // one goes through; after a grant of 185, a later request for 185 is skipped.
        if (this.mtu >= mtu){
            LogUtils.i(tag,"MTU小于当前长度，忽略设置" );
            return;
        }
        BasePresenter.getInstance().setMtu(connectedDevice, mtu, new BleMtuListener() {
            @Override
            public void onMtuChanged(int mtu) {
                LogUtils.i(tag,"MTU设置结果:"+mtu );
                // Stores the size the stack granted, which may differ from the one requested;
                // writeAndNotify compares it to defaultMtu.
                WalleBleService.this.mtu = mtu;
                LogUtils.i(tag,"sendBroadcast ACTION_SERVICES_DISCOVERED_DONE" );
                sendBroadcast(new Intent("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE"));
            }

            @Override
            public void onSetMtuFailure(BleException exception) {
                LogUtils.i(tag, "设置MTU" + exception.toString());
            }
        });
    }

    /**
     * 直接发MTU请求，不添加服务发现
     */
    @SuppressLint("MissingPermission")
    public void requestMtuDirect(int mtu) {
        // Used after the non-HID discovery message: the request goes straight to the cached GATT,
        // only the boolean start result is logged, and this.mtu is left as it was.
        LogUtils.i(tag,"setMTU:"+mtu );
        if (this.mtu >= mtu){
            LogUtils.i(tag,"MTU小于当前长度，忽略设置" );
            return;
        }
        // Without a GATT the request is dropped.
        if (bluetoothGatt != null ){
           boolean setMTU = bluetoothGatt.requestMtu(mtu);
            LogUtils.i(tag,"MTU设置结果:"+setMTU );
        }
    }

    /**
     * Each enable waits 1 s on the main thread; the runnable runs only after notify succeeds,
     * which chains the steps in order.
     */
    public final void postEnableNotify(String uuidNotify, Runnable runnable) {
        ThreadUtils.runOnUiThreadDelayed(() -> enableNotify(uuidNotify,runnable), 1000);
    }

    /**
     * Every notify is enabled under the 1214 service; the characteristic is uuidNotify, and each
     * incoming value is broadcast tagged with it.
     */
    private void enableNotify(String uuidNotify ,Runnable runnable) {
        BasePresenter.getInstance().enableNotify(connectedDevice, "00001214-bda5-4672-84ff-ab1f98e349b6",
                uuidNotify, new BleNotifyListener() {

                    @Override
                    public void onNotifySuccess() {
                        LogUtils.i(tag, "onNotifySuccess:通知成功" + uuidNotify);
                        //启用通知后的操作
                        runnable.run();
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Values that arrive after closeGatt nulled bluetoothGatt are dropped
                        // instead of being broadcast.
                        if (bluetoothGatt != null && bluetoothGatt.getDevice() != null ) {
                            LogUtils.i(tag, "onNotifySuccess" + uuidNotify);
                            broadcastResultData(data ,uuidNotify);
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        // Retries every 1 s for as long as the link stays up; once it drops the
                        // chain stops and the queue is never started.
                        LogUtils.i(tag, "onNotifySuccess:通知失败" + uuidNotify + "exception:" + exception.getDescription());
                        //通知失败，仍在连接中则重新启用通知
                        if (connectionState == BluetoothProfile.STATE_CONNECTED)
                            postEnableNotify(uuidNotify,runnable);
                    }
                });
    }

    /**
     * Runs on the single pool, so the 800 ms sleep holds back the writes queued after it, not the
     * main thread.
     */
    private void sendServicesDiscoveredDelayed() {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            LogUtils.e("BleUtil", e.getMessage());
        }
        sendBroadcast(new Intent("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE"));
    }

    /**
     * 写入设备
     *
     * @param notifyServiceUUID            服务UUID
     * @param notifyCharacteristicUUID     提供notify的UUID
     * @param writeServiceUUID             读写所在的UUID
     * @param writeCharacteristicUUID      写所在的UUID
     * @param command                      指令数据
     */
    public final void writeAndNotify(String notifyServiceUUID, String notifyCharacteristicUUID,
                                String writeServiceUUID, String writeCharacteristicUUID,
                                byte[] command) {

        // Called once for each whole command or chunk; it returns without writing when no device
        // or GATT is present.
        LogUtils.i(tag, "--------------写入指令writeAndNotify------------");
        LogUtils.i(tag, "notifyServiceUUID == " + notifyServiceUUID + ",notifyCharacteristicUUID ==" + notifyCharacteristicUUID + ",writeServiceUUID==" +
                writeServiceUUID + ", writeCharacteristicUUID ==" + writeCharacteristicUUID);
        if (connectedDevice == null) {
            LogUtils.i(tag, "mBluetoothGatt == null");
            return;
        }

        if (bluetoothGatt == null) {
            LogUtils.i(tag, "mBluetoothGatt == null");
            return;
        }
        LogUtils.i(tag, "notifyServiceUUID == " + notifyServiceUUID);

        //没有通知特征UUID时清空队列
        if (notifyCharacteristicUUID == null) {
            // A task without a notify characteristic ends the session's queue: pending tasks are
            // cleared and no write is made.
            LogUtils.i(tag, "bluetoothGattServiceNotify == null");
            connectionManager.clear();
            // With an MTU other than 20 in place, discovery is announced again 800 ms later;
            // otherwise HID devices get ACTION_EXECUTED_FAILED.
            if (mtu != defaultMtu)
                ThreadUtils.getSinglePool().execute(this::sendServicesDiscoveredDelayed);
            else {
                if (haveHid){
                    broadcastAction("cn.wiite.ble.ACTION_EXECUTED_FAILED");
                }
            }
            return;
        }

        // The write is queued on the single pool; the 1214/1215 pair used is the one fixed in
        // writeCommand.
        writeCommandAsync(notifyServiceUUID, "00001215-bda5-4672-84ff-ab1f98e349b6", command);
            LogUtils.i(tag, "Write Data:" + ByteUtils.toHexString(command));

    }
    //endregion 读写蓝牙设备

    //region 回调处理

    /**
     * 将接收到的数据回传出去
     */
    public final void broadcastResultData(byte[] data ,String uuid) {
        // The sample shows toHexString's spaced uppercase format, which onScanning also relies on
        // to build addresses.
        String hex = ByteUtils.toHexString(data);//10 C0 03 00 00 00
        List<Integer> intData = ByteUtils.toIntList(data);
        // Copying into an ArrayList lets the Integer values go into the intent as a Serializable
        // extra, next to the raw bytes in srcData.
        ArrayList list = new ArrayList(intData);
        LogUtils.i(tag, "Result Data:" + hex + " size:" + list.size());
        LogUtils.i(tag, "结果Result Data: uuid========"+uuid);
        Intent intent = new Intent("cn.wiite.ble.ACTION_DEVICE_RESULT");
        // Limiting delivery to this package keeps device data inside the app.
        intent.setPackage(getPackageName());
        if (uuid != null) intent.putExtra("uuid", uuid);
        intent.putExtra("data", list);
        intent.putExtra("srcData", data);
        sendBroadcast(intent);
    }

    /**
     * Sent as a plain broadcast without a package restriction, unlike the result intent.
     */
    public final void broadcastAction(String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }
    //endregion 回调处理

    //region 写入指令处理
    /**
     * 异步写入指令
     */
    public final void writeCommandAsync(String serviceUUID, String characteristicUUID, byte[] command) {
        // The single pool runs writes one at a time in the order they were submitted, so chunks
        // from writeInChunks go out in sequence.
        ThreadUtils.getSinglePool().execute(()-> writeCommand(command));
    }
    /**
     * 写入指令
     */
    @SuppressLint("MissingPermission")
    private void writeCommand(byte[] command) {
        // The GATT can be closed between queueing and running, so a write that has become stale is
        // dropped here.
        if (bluetoothGatt == null || bluetoothGatt.getDevice() == null) {
            return;
        }
        LogUtils.i( "---- 执行指令写入 指令: " + ByteUtils.toHexString(command));
        // The device is rebuilt from the live GATT rather than taken from connectedDevice.
        BleDevice bleDevice = new BleDevice(bluetoothGatt.getDevice());
        BasePresenter.getInstance().write(bleDevice, "00001214-bda5-4672-84ff-ab1f98e349b6", "00001215-bda5-4672-84ff-ab1f98e349b6",
                command, false, true, 500, new BleWriteListener() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.e(tag, "写入指令失败：" + ByteUtils.toHexString(command) +
                                ", 异常：" + exception.toString());
                        // On failure the queue may retry; when it reports no retries left, the
                        // session is reset, or the queue is just cleared when there is no device.
                        if(connectionManager != null && !connectionManager.retry()){
                            LogUtils.i(tag, "重连次数已达上限，重置连接");
                            if (connectedDevice == null && connectionManager != null) {
                                connectionManager.clear();
                                return;
                            }
                            BleCommander.resetConnection(getBaseContext());
                        }
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d(tag, "写入成功：" + ByteUtils.toHexString(justWrite));
                        // Each successful write is broadcast and moves the queue on, so commands
                        // run strictly one after another.
                        broadcastAction("cn.wiite.ble.ACTION_EXECUTED_SUCCESSFULLY");
                        //启动下一个指令
                        if (connectionManager != null ){
                            connectionManager.scheduleNext();
                        }
                    }
                });
    }
    /**
     * Payloads over 20 bytes are split only when writeSegmentation is set; otherwise the whole
     * array goes into a single write.
     */
    public void writeBluetooth(String serviceUUID, String characteristicUUID,
                                String writeServiceUUID, String writeCharacteristicUUID,
                                byte[] data, boolean writeSegmentation) {
        LogUtils.i(tag, "--------------写入指令writeBluetooth------------");
        // The split runs on the single pool, so it stays in order with other writes and does not
        // block the caller.
        if (data.length > 20 && writeSegmentation){
            //拆包
            ThreadUtils.getSinglePool().execute(
                    () -> writeInChunks(data,serviceUUID,characteristicUUID,writeServiceUUID,writeCharacteristicUUID)
            );
        }else {
            writeAndNotify(serviceUUID, characteristicUUID, writeServiceUUID, writeCharacteristicUUID,  data);
        }
    }

    /**
     * Cuts data into 20-byte writes; when BleConfig.isConnecting() is true, every chunk after the
     * first starts with a sequence byte and carries 19 data bytes.
     */
    private void writeInChunks(byte[] data ,String serviceUUID, String characteristicUUID,
                               String writeServiceUUID, String writeCharacteristicUUID){

        // handled counts data bytes consumed; index is the sequence byte and starts at 0 on the
        // second chunk.
        int handled = 0, index = 0;
        boolean write = true;
        do {
            int payloadLength = 20;
            byte[] toWrite;
            // Example with 45 bytes and isConnecting true: chunk 1 takes bytes 0-19, chunk 2 is
            // [0] plus bytes 20-38, chunk 3 is [1] plus bytes 39-44 (7 bytes).
            if (BleConfig.isConnecting() && handled > 0) {
                //首字节为分包序号
                if (handled + 20 - 1 > data.length) {
                    // The +1 makes room for the sequence byte: at handled 39 of 45, the chunk is 7
                    // bytes long and holds 6 data bytes.
                    payloadLength = data.length - handled + 1;
                }
                toWrite = new byte[payloadLength];
                toWrite[0] = (byte) index;
                // After this step payloadLength counts data bytes only, so handled moves by 19,
                // not 20.
                payloadLength--;
                System.arraycopy(data, handled, toWrite, 1, payloadLength);
                index++;
            } else {
                // Without sequence bytes, 45 bytes become 20, 20 and 5.
                if (handled + 20 > data.length) {
                    payloadLength = data.length - handled;
                }
                toWrite = new byte[payloadLength];
                System.arraycopy(data, handled, toWrite, 0, payloadLength);
            }
            handled += payloadLength;
            // Each chunk goes through writeAndNotify, so each one queues its own write on the
            // single pool.
            writeAndNotify(serviceUUID, characteristicUUID, writeServiceUUID, writeCharacteristicUUID,  toWrite);
            // The loop ends once every byte is consumed; a data array of length 0 still produces
            // one empty write.
            if (handled >= data.length) {
                write = false;
            }
        } while (write);

    }

    /**
     * 启动service Notify
     */
    public final void enableServiceNotify() {
          // Step one of the notify chain; enableConnectedNotify runs only after 1214 is enabled.
          postEnableNotify("00001214-bda5-4672-84ff-ab1f98e349b6", this::enableConnectedNotify);
    }

    private void enableConnectedNotify() {
        // Step two; notifyConnected runs only after 1216 is enabled as well.
        postEnableNotify("00001216-bda5-4672-84ff-ab1f98e349b6", this::notifyConnected);
    }

    private void notifyConnected() {
        // Goes through the main-thread handler, so connectionManager.start() and the success
        // broadcast run on the main looper.
        mHandler.sendEmptyMessage(MESSAGE_DEVICE_CONNECTED_SUCCESS);
    }
}
