/*
 * Writes debug, info and error messages to the Android log under the caller's tag, prefixing each
 * with BleConfig's tag prefix and only while BleConfig's log switch is on.
 */
package app.ble;

import android.util.Log;

public class WalleLog {

    public static void logDebug(String tag, String message) {
        if (BleConfig.isLogEnabled()) {
            Log.d(tag, BleConfig.getTag() + message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (BleConfig.isLogEnabled()) {
            Log.i(tag, BleConfig.getTag() + message);
        }
    }

    public static void logError(String tag, String message) {
        if (BleConfig.isLogEnabled()) {
            Log.e(tag, BleConfig.getTag() + message);
        }
    }
}
