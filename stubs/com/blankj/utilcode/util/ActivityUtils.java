// Stand-in for AndroidUtilCode's ActivityUtils: the most recently shown activity, as tracked by
// a0_2 (null before any activity or when a0_2.b was not called).
package com.blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        return a0_2.top();
    }
}
