/*
 * Passes debug messages straight to Android's Log.d under the given tag.
 */
package com.clj.fastble.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
