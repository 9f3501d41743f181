package com.clj.fastble.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.clj.fastble.service.WalleBleService;

import app.ble.ServiceUtils;

/**
 * The app's side of WalleBleService: starts it, sends it commands through the cn.wiite.ble.*
 * broadcasts it listens to, and holds the link state it reports.
 * Link state: 0 disconnected, 1 connecting, 2 connected, 3 connect failed, 4 Bluetooth off.
 */
public class BleUtil {
    /** Name and address of the connected device; null while none is connected. */
    public static String bleName;
    public static String bleAddress;

    private static volatile int bluetoothState;

    public static int getBluetoothState() {
        return bluetoothState;
    }

    public static void setBluetoothState(int state) {
        bluetoothState = state;
    }

    public static int getConnectStatus() {
        return bluetoothState;
    }

    /**
     * Connects to the device at address. haveHid marks a watch that also pairs as an HID device.
     * A running service is asked by broadcast (which also restarts its reconnect count); otherwise
     * the service is started with the address.
     */
    public static void connectDevice(Context context, String address, boolean haveHid) {
        boolean running = ServiceUtils.isServiceRunning(WalleBleService.class.getName(), context);
        Intent intent = running ? new Intent("cn.wiite.ble.ACTION_CONNECT_DEVICE")
                : new Intent(context, WalleBleService.class);
        intent.putExtra("macAddress", address);
        intent.putExtra("haveHid", haveHid);
        if (running) {
            context.sendBroadcast(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void disConnect(Context context) {
        context.sendBroadcast(new Intent("cn.wiite.ble.ACTION_DISCONNECT_DEVICE"));
    }

    /**
     * Drops the link and what is known about it, so that the next connect starts afresh.
     */
    public static void resetConnection(Context context) {
        bleName = null;
        bleAddress = null;
        setBluetoothState(0);
        disConnect(context);
    }

    /**
     * Tells the listeners that the answer to the last command has been handled.
     */
    public static void finishResult(Context context) {
        context.sendBroadcast(new Intent("cn.wiite.ble.ACTION_RESULT_FINISH"));
    }

    public static void broadcastWriteBle(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                                         String writeServiceUUID, String writeCharacteristicUUID, byte[] data,
                                         boolean writeSegmentation, boolean immediately) {
        broadcastWriteBle(context, notifyServiceUUID, notifyCharacteristicUUID, writeServiceUUID, writeCharacteristicUUID,
                data, writeSegmentation, immediately, true);
    }

    /**
     * Queues a command for the connected device.
     *
     * @param writeSegmentation split data longer than 20 bytes into packets
     * @param immediately       put the command at the head of the queue
     * @param waitForResult     the command expects an answer from the device
     */
    public static void broadcastWriteBle(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                                         String writeServiceUUID, String writeCharacteristicUUID, byte[] data,
                                         boolean writeSegmentation, boolean immediately, boolean waitForResult) {
        Intent intent = new Intent("cn.wiite.ble.ACTION_WRITE_BLE");
        intent.putExtra("EXTRA_DATA_NOTIFY_SERVICE_UUID", notifyServiceUUID);
        intent.putExtra("EXTRA_DATA_NOTIFY_CHARACTERISTIC_UUID", notifyCharacteristicUUID);
        intent.putExtra("EXTRA_DATA_WRITE_SERVICE_UUID", writeServiceUUID);
        intent.putExtra("EXTRA_DATA_WRITE_CHARACTERISTIC_UUID", writeCharacteristicUUID);
        intent.putExtra("EXTRA_DATA_WRITE_SEGMENTATION", writeSegmentation);
        intent.putExtra("EXTRA_DATA", data);
        intent.putExtra("EXTRA_DATA_IMMEDIATELY", immediately);
        intent.putExtra("EXTRA_DATA_WAIT_FOR_RESULT", waitForResult);
        context.sendBroadcast(intent);
    }

    public static void setVibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void vibrateCancel(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
