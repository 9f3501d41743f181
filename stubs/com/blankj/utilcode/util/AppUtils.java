// Stand-in for AndroidUtilCode's AppUtils: package name and version name from the PackageManager;
// register/unregisterAppStatusChangedListener add and remove an app status listener (Utils).
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.app().getPackageName();
    }

    public static String getAppVersionName() {
        try {
            String name = Utils.app().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void registerAppStatusChangedListener(Utils.OnAppStatusChangedListener listener) {
        if (!Utils.listeners.contains(listener)) Utils.listeners.add(listener);
    }

    public static void unregisterAppStatusChangedListener(Utils.OnAppStatusChangedListener listener) {
        Utils.listeners.remove(listener);
    }
}
