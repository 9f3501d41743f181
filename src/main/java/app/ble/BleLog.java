/*
 * Writes info, warning and error messages to the Android log under the shared static tag, only
 * while the static enabled switch is on; null messages are dropped.
 */
package app.ble;

import android.util.Log;

public final class BleLog {
    public static String tag = "FastBle";
    public static boolean enabled = false;

    public static void logInfo(String tag) {
        if (!enabled || tag == null) {
            return;
        }
        // The parameter named tag is logged as the message text.
        Log.i(BleLog.tag, tag);
    }

    public static void logWarn(String tag) {
        if (!enabled || tag == null) {
            return;
        }
        Log.w(BleLog.tag, tag);
    }

    public static void logError(String tag) {
        if (!enabled || tag == null) {
            return;
        }
        Log.e(BleLog.tag, tag);
    }
}
