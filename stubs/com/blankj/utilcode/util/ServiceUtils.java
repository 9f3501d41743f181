// Stand-in for AndroidUtilCode's ServiceUtils: whether one of this app's services is running.
package com.blankj.utilcode.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ServiceUtils {
    private ServiceUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> cls) {
        ActivityManager am = (ActivityManager) Utils.app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> infos = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (infos == null) return false;
        for (ActivityManager.RunningServiceInfo info : infos) {
            if (cls.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }
}
