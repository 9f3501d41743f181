// Stand-in for AndroidUtilCode's ActivityUtils: the most recently shown activity, as tracked by
// Utils (null before any activity or when Utils.init was not called).
package com.blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        return Utils.top();
    }
}
