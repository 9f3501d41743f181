/*
 * Static pass-throughs that keep the old call names working. None of the methods keeps state or
 * checks its arguments, so the connection status, command acknowledgement, writes and alarm
 * signals all reach BleCommander unchanged. The one exception is the vibration duration, which is
 * narrowed to int on the way.
 */
package com.clj.fastble.utils;

import android.content.Context;

import app.ble.BleCommander;

/**
 * The older name of the app's side of WalleBleService, used by the old command classes; each call
 * hands on to BleCommander, which holds the link state the service reports.
 */
public class BleUtil {

    /**
     * The int comes back exactly as BleCommander gives it, with no mapping in between.
     */
    public static int getConnectStatus() {
        return BleCommander.getConnectionState();
    }

    public static void connectDevice(Context context, String address, boolean haveHid) {
        BleCommander.connect(context, address, haveHid);
    }

    public static void disConnect(Context context) {
        BleCommander.disconnect(context);
    }

    public static void finishResult(Context context) {
        // Despite its name, this reports a command acknowledgement to BleCommander.
        BleCommander.onCommandAck(context);
    }

    public static void broadcastWriteBle(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                                         String writeServiceUUID, String writeCharacteristicUUID, byte[] data,
                                         boolean writeSegmentation, boolean immediately) {
        // Without a waitForResult argument this overload calls send rather than sendWithOptions,
        // so BleCommander decides the waiting behaviour.
        BleCommander.send(context, notifyServiceUUID, notifyCharacteristicUUID, writeServiceUUID,
                writeCharacteristicUUID, data, writeSegmentation, immediately);
    }

    public static void broadcastWriteBle(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                                         String writeServiceUUID, String writeCharacteristicUUID, byte[] data,
                                         boolean writeSegmentation, boolean immediately, boolean waitForResult) {
        BleCommander.sendWithOptions(context, notifyServiceUUID, notifyCharacteristicUUID, writeServiceUUID,
                writeCharacteristicUUID, data, writeSegmentation, immediately, waitForResult);
    }

    public static void setVibrate(Context context, long milliseconds) {
        // The cast keeps the low 32 bits. For example, 3000 passes unchanged, but durations past
        // Integer.MAX_VALUE milliseconds (about 24.8 days) wrap around to negative values.
        BleCommander.onAlarmRinging(context, (int) milliseconds);
    }

    public static void vibrateCancel(Context context) {
        BleCommander.onAlarmStopped(context);
    }
}
