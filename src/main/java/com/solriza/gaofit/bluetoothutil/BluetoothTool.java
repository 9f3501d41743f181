/*
 * Manages one classic Bluetooth link to a device chosen by address and keeps retrying it.
 * connectDevice either starts a BluetoothClientThread for a bonded device or starts discovery, so
 * DiscoveryReceiver can start the thread when that address appears. The client thread answers on
 * the main-looper handler with what 2 (connected) or what 3 (failed). On what 2 a reader thread
 * and a one-thread send executor are started; on what 3 the link is torn down and a retry follows.
 * A Timer retries on a period until the connection state is 2 or the retry budget is spent. State
 * is shared through WatchApplication.sceneCount and businessReady and announced by broadcasts.
 */
package com.solriza.gaofit.bluetoothutil;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.device.DeviceStorage;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.WatchApplication;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;

import watch.command.WatchCommandHandler;

public class BluetoothTool {

    /**
     * Registered in the constructor and released only by unregister().
     */
    public final DiscoveryReceiver receiver;
    public final BluetoothAdapter adapter;
    public final Handler handler;
    public final Context context;
    /**
     * Reader thread for the current socket, replaced on every successful connect. The delayed
     * ready check compares against it.
     */
    public BluetoothThread connectedThread;
    public BluetoothClientThread clientThread;
    /**
     * Created in startCommunication and shut down and nulled in disconnect2. While it is null or
     * shut down, sendMessage drops messages.
     */
    public ThreadPoolExecutor executor;
    public final WatchCommandHandler bleSender;
    public Timer connectTimer;
    public String address;
    /**
     * Retries run while reconnectNumber <= 10. Counting from 0, values 0 to 10 pass, so up to 11
     * failure retries happen; timer ticks raise the same counter, which shortens this.
     */
    public final int maxReconnectNumber = 10;
    public int reconnectNumber;

    public BluetoothTool(Context context) {
        // handleMessage and the timer ticks both run on the main thread, so the counters and
        // WatchApplication flags are changed from one thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2: // 连接成功
                        LogUtils.i("连接成功");
                        // A connect succeeded, so the periodic retry timer is no longer needed.
                        cancelConnectTimer();
                        BluetoothSocket socket = (BluetoothSocket) msg.obj;
                        startCommunication(socket);
                        // The reader thread for this connection is captured. After 3 s, ready
                        // state is set only if it is still current and running, so a disconnect or
                        // a newer connect in between prevents a stale success broadcast.
                        final BluetoothThread readyThread = connectedThread;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (connectedThread != readyThread || !readyThread.isRun) {
                                    return;
                                }
                                // The retry budget is reset only once the link has survived the 3
                                // s check.
                                reconnectNumber = 0;
                                WatchApplication.businessReady = true;
                                WatchApplication.sceneCount = 2;
                                sendBroadcast("com.solriza.gaofit.DEVICE_STATUS_SUCCESS");
                            }
                        }, 3000);
                        break;
                    case 3: // 连接失败
                        LogUtils.i("连接失败");
                        LogUtils.i("连接蓝牙地址：" + address);
                        WatchApplication.sceneCount = 3;
                        sendBroadcast("cn.wiite.ble.ACTION_CONNECT_FAIL");
                        // Teardown runs before any retry, so a new attempt never starts on top of
                        // the old socket, reader or executor.
                        disconnect2();
                        LogUtils.i("reconnectNumber:" + reconnectNumber + " reconnectMaxNumber:"+maxReconnectNumber);
                        // resetConnection sets address to null, so a failure that arrives after a
                        // reset ends retrying instead of reconnecting.
                        if (TextUtils.isEmpty(address)) { //当前设备未绑定，停止重连
                            cancelConnectTimer();
                        } else {
                            if (reconnectNumber <= maxReconnectNumber) {
                                reconnectNumber ++;
                                // businessReady is cleared and sceneCount is moved off 1, so
                                // neither early return in connectDevice skips this retry.
                                WatchApplication.sceneCount = 0;
                                WatchApplication.businessReady = false;
                                LogUtils.i("连接错误，重新连接：" + address);
                                connectDevice(address);
                            } else {
                                WatchApplication.businessReady = false;
                                cancelConnectTimer();
                                reconnectNumber = 0;
                                // Budget spent: the counter restarts at 0 and a slower timer takes
                                // over, with a first tick after 180000 ms and then one every
                                // 300000 ms.
                                startConnectTimer(3 * 60 * 1000, 5 * 60 * 1000);
                            }
                        }
                        break;
                    case 4: // 收到设备消息
                        LogUtils.d("handleMessage: 读取到对象");
                        MessageBean bluetoothMessage = null;
                        // Only an object whose class is exactly MessageBean is dispatched; a
                        // subclass or any other type is dropped.
                        if (msg.obj.getClass() == MessageBean.class) {
                            bluetoothMessage = (MessageBean) msg.obj;
                        }
                        if (bluetoothMessage != null) {
                            bleSender.dispatch(bluetoothMessage);
                        }
                        break;
                }
            }
        };
        this.context = context;
        // On hardware without Bluetooth this is null, and connectDevice then treats the link like
        // Bluetooth being off.
        this.adapter = BluetoothAdapter.getDefaultAdapter();

        this.receiver = new DiscoveryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // Discovery results reach DiscoveryReceiver only while this registration lasts.
        context.registerReceiver(receiver, filter);
        bleSender = new WatchCommandHandler(context);
        reconnectNumber = 0;
    }

    //取消连接定时器
    public final void cancelConnectTimer() {
        LogUtils.i("cancelConnectTimer");
        // With no timer running, the call does nothing.
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    /**
     * 进行通信操作，进行可收发不同类型的数据
     */
    public final void startCommunication(BluetoothSocket socket) {
        connectedThread = new BluetoothThread(handler, socket);
        connectedThread.start();
        // At most 1000 tasks wait in the queue behind the single worker; with the default abort
        // policy, one more makes execute throw RejectedExecutionException.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1000));
    }

    @SuppressLint("MissingPermission")
    public void connectDevice(String address2) {
        // Repeat calls are ignored for the already-ready address, and for any address while an
        // attempt is marked in progress (sceneCount 1).
        if (WatchApplication.businessReady && address2.equals(address)) {
            LogUtils.i("设备已连接，无需要重复连接");
            return;
        }

        if (WatchApplication.sceneCount == 1) {
            LogUtils.i("设备正在连接，无需要重复连接");
            return;
        }
        WatchApplication.sceneCount = 1;

        sendBroadcast("cn.wiite.ble.ACTION_CONNECT_STATUS_CONNECTING");

        // The address is stored before the lookup so DiscoveryReceiver, failure retries and timer
        // ticks all target it.
        address = address2;
        LogUtils.i("开始连接经典蓝牙：" + address);
        if (adapter != null && adapter.isEnabled()) {
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            BluetoothDevice target = null;
            if (bondedDevices != null && !bondedDevices.isEmpty()) {
                for (BluetoothDevice device : bondedDevices) {
                    // Match is by exact, case-sensitive string equality with the bonded device's
                    // address.
                    if (device.getAddress().equals(address2)) {
                        target = device;
                        break;
                    }
                }
            }
            if (target != null) {
                LogUtils.i("设备已经配对，开始连接 " + target.getName());
                // The device name is saved under the preference key "name".
                DeviceStorage.saveStringPref(context, "name", target.getName());
                clientThread = new BluetoothClientThread(handler, target, adapter);
                clientThread.start();
            } else {
                // A running scan is cancelled first so startDiscovery begins a fresh one.
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                LogUtils.i("设备未配对，开始搜索");
                adapter.startDiscovery();
            }
        } else {
            LogUtils.w("蓝牙未开启");
            // No retry is scheduled here; a running timer keeps calling connectDevice on its
            // ticks.
            WatchApplication.sceneCount = 4;
            sendBroadcast("com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_NOT_OPEN");
        }
    }

    @SuppressLint("MissingPermission")
    public void disconnect2() {
        // Order: stop scanning, stop queued sends, flag the reader thread to stop, then close the
        // client socket.
        LogUtils.i("disconnect()");
        //取消扫描
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        if (executor != null) {
            // shutdownNow drops queued MessageTasks and interrupts the running one.
            executor.shutdownNow();
            executor = null;
        }
        if (connectedThread != null) {
            // The reader thread is only flagged to stop; the socket is closed below, which also
            // aborts a pending connect.
            connectedThread.isRun = false;
            connectedThread.isRead = false;
        }

        if (clientThread != null) {
            if (clientThread.socket != null) {
                try {
                    clientThread.socket.close();
                } catch (IOException e) {
                    LogUtil.d(e.getMessage());
                }
            }
        }
    }

    /**
     * address is cleared before teardown, so a failure reported later stops instead of retrying.
     */
    public void resetConnection() {
        address = null;
        disconnect2();
        WatchApplication.businessReady = false;
        WatchApplication.sceneCount = 0;
        sendBroadcast("com.solriza.gaofit.DEVICE_STATUS_NOT_CONNECTED");
        reconnectNumber = 0;
    }

    public final void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    /**
     * The task only runs a write when businessReady is true; otherwise it logs and drops the
     * message.
     */
    public void sendMessage(MessageBean msg) {
        if (executor == null || executor.isShutdown()) {
            return;
        }
        executor.execute(new MessageTask(msg));
    }

    public void startConnect(String address) {
        LogUtils.i("startConnect");
        reconnectNumber = 0;
        // The first timer tick comes after 15000 ms and then every 30000 ms, while connectDevice
        // also makes an attempt right away.
        startConnectTimer(5 * 1000 * 3, 5 * 1000 * 6);
        connectDevice(address);
    }

    public final void startConnectTimer(long delay, long period) {
        LogUtils.i("startConnectTimer");
        // Any earlier timer is cancelled, so at most one timer drives retries.
        cancelConnectTimer();
        connectTimer = new Timer();
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick is handed to the main looper; the counter rises on every tick,
                // even while connected.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reconnectNumber ++;
                        LogUtils.i("开始重连，reconnectNumber："+reconnectNumber+" reconnectMaxNumber:"+maxReconnectNumber);
                        // A tick while connected (sceneCount 2) only raises the counter.
                        if (WatchApplication.sceneCount == 2) {
                            return;
                        }
                        LogUtils.i("连接超时");
                        if (reconnectNumber <= maxReconnectNumber) {
                            // sceneCount 0 lets connectDevice pass its in-progress check, so a
                            // tick can start a new attempt while an earlier client thread is still
                            // running.
                            WatchApplication.sceneCount = 0;
                            connectDevice(address);
                        } else {
                            LogUtils.i("发送连接失败:DEVICE_STATUS_FAIL");
                            WatchApplication.businessReady = false;
                            WatchApplication.sceneCount = 3;
                            // After this failure broadcast nothing retries until startConnect or
                            // connectDevice is called again.
                            sendBroadcast("com.solriza.gaofit.DEVICE_STATUS_FAIL");
                            cancelConnectTimer();
                        }
                    }
                });
            }
        }, delay, period);
    }

    /**
     * Only ACTION_FOUND acts. When the found address equals the stored one, scanning stops and a
     * client thread connects to that device.
     */
    public final class DiscoveryReceiver extends BroadcastReceiver {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = device.getName();
                String address1 = device.getAddress();
                LogUtils.i(address1 + " " + name);
                // A null stored address never matches, so a scan after resetConnection starts
                // nothing.
                if (address1.equals(address)) {
                    LogUtils.i("搜索到需要连接的设备");
                    DeviceStorage.saveStringPref(context, "name", name);
                    adapter.cancelDiscovery();
                    clientThread = new BluetoothClientThread(handler, device, adapter);
                    clientThread.start();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                LogUtils.d("onReceive: 开始搜索");
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                LogUtils.d("onReceive:  搜索结束");
            }
        }
    }

    /**
     * Runs on the executor thread. It writes only after the 3 s ready check has set businessReady,
     * so earlier messages are logged and dropped.
     */
    public final class MessageTask implements Runnable {
        public final MessageBean bean;

        public MessageTask(MessageBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            if (connectedThread != null && WatchApplication.businessReady) {
                connectedThread.writeObject(bean);
            } else {
                LogUtil.i("设备未连接");
            }
        }
    }

    //取消配对接口
    public static void unPair(BluetoothDevice device) {
        LogUtils.i("unPair removeBond");
        try {
            Method m = BluetoothDevice.class.getMethod("removeBond");
            m.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
