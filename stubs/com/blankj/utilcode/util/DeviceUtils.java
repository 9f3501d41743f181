// Stand-in for AndroidUtilCode's DeviceUtils: the manufacturer from Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
