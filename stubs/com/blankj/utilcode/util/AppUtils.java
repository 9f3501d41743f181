// Stand-in for AndroidUtilCode's AppUtils: package name and version name from the PackageManager.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppPackageName() {
        return a0_2.app().getPackageName();
    }

    public static String getAppVersionName() {
        try {
            String name = a0_2.app().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
