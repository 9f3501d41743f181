package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.clj.fastble.service.WalleBleService;

/**
 * The app side of the BLE link. Commands go to WalleBleService as ACTION_WRITE_BLE broadcasts,
 * which queues and writes them; the service reports the link state back through
 * setBluetoothState and the connected device's name and address.
 */
public class BleCommander {
    /**
     * Name and address of the connected device; null while disconnected.
     */
    public static String deviceName;
    public static String bleAddress;
    /**
     * 0 disconnected, 1 connecting, 2 connected, 3 connect failed, 4 connect error.
     */
    private static int state;

    public static void setBluetoothState(int newState) {
        state = newState;
    }

    public static int getConnectionState() {
        return state;
    }

    public static int getDeviceLimit() {
        return state;
    }

    public static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Starts the BLE service, which connects to the address. haveHid marks a device that also
     * pairs as a keyboard (HID).
     */
    public static void connect(Context context, String address, boolean haveHid) {
        Intent intent = new Intent(context, WalleBleService.class);
        intent.putExtra("macAddress", address);
        intent.putExtra("haveHid", haveHid);
        context.startService(intent);
    }

    public static void disconnect(Context context) {
        broadcast(context, new Intent("cn.wiite.ble.ACTION_DISCONNECT_DEVICE"));
    }

    /**
     * Drops the link and connects again to the device that was connected, if any.
     */
    public static void resetConnection(Context context) {
        String address = bleAddress;
        disconnect(context);
        if (address != null) {
            connect(context, address, false);
        }
    }

    /**
     * Releases the link once the watch has been told to restart into its bootloader, so the DFU
     * service can connect to it.
     */
    public static void enterDfuMode(Context context) {
        disconnect(context);
    }

    public static void send(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                            String writeServiceUUID, String writeCharacteristicUUID,
                            byte[] data, boolean writeSegmentation, boolean immediately) {
        sendWithOptions(context, notifyServiceUUID, notifyCharacteristicUUID, writeServiceUUID,
                writeCharacteristicUUID, data, writeSegmentation, immediately, true);
    }

    public static void writeData(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                                 String writeServiceUUID, String writeCharacteristicUUID,
                                 byte[] data, boolean writeSegmentation, boolean immediately) {
        send(context, notifyServiceUUID, notifyCharacteristicUUID, writeServiceUUID,
                writeCharacteristicUUID, data, writeSegmentation, immediately);
    }

    public static void writeCommand(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                                    String writeServiceUUID, String writeCharacteristicUUID,
                                    byte[] data, boolean writeSegmentation, boolean immediately) {
        send(context, notifyServiceUUID, notifyCharacteristicUUID, writeServiceUUID,
                writeCharacteristicUUID, data, writeSegmentation, immediately);
    }

    public static void writeDataExtended(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                                         String writeServiceUUID, String writeCharacteristicUUID,
                                         byte[] data, boolean writeSegmentation, boolean immediately,
                                         boolean waitForResult) {
        sendWithOptions(context, notifyServiceUUID, notifyCharacteristicUUID, writeServiceUUID,
                writeCharacteristicUUID, data, writeSegmentation, immediately, waitForResult);
    }

    /**
     * waitForResult false lets the service write the next queued command without waiting for
     * this one's answer.
     */
    public static void sendWithOptions(Context context, String notifyServiceUUID, String notifyCharacteristicUUID,
                                       String writeServiceUUID, String writeCharacteristicUUID,
                                       byte[] data, boolean writeSegmentation, boolean immediately,
                                       boolean waitForResult) {
        Intent intent = new Intent("cn.wiite.ble.ACTION_WRITE_BLE");
        intent.putExtra("EXTRA_DATA_NOTIFY_SERVICE_UUID", notifyServiceUUID);
        intent.putExtra("EXTRA_DATA_NOTIFY_CHARACTERISTIC_UUID", notifyCharacteristicUUID);
        intent.putExtra("EXTRA_DATA_WRITE_SERVICE_UUID", writeServiceUUID);
        intent.putExtra("EXTRA_DATA_WRITE_CHARACTERISTIC_UUID", writeCharacteristicUUID);
        intent.putExtra("EXTRA_DATA_WRITE_SEGMENTATION", writeSegmentation);
        intent.putExtra("EXTRA_DATA", data);
        intent.putExtra("EXTRA_DATA_IMMEDIATELY", immediately);
        intent.putExtra("EXTRA_DATA_WAIT_FOR_RESULT", waitForResult);
        broadcast(context, intent);
    }

    /**
     * The watch answered the command in flight.
     */
    public static void onCommandAck(Context context) {
        broadcast(context, new Intent("cn.wiite.ble.ACTION_RESULT_FINISH"));
    }

    public static void onCommandResponse(Context context) {
        onCommandAck(context);
    }

    public static void onPhoneStatusSynced(Context context) {
        onCommandAck(context);
    }

    /**
     * The find-phone alarm rings: the phone also vibrates for the given time.
     */
    public static void onAlarmRinging(Context context, int millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }

    public static void onAlarmStopped(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.cancel();
    }

    /**
     * The service registers its receiver as not exported, so the broadcast names this package.
     */
    private static void broadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
