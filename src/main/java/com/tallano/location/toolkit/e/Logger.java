/*
 * Writes error-level lines to Android's log, a null message as "null".
 */
package com.tallano.location.toolkit.e;

import android.util.Log;

/**
 * The toolkit's log.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
