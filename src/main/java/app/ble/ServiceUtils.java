/*
 * Reports whether a service whose class name matches exactly is among the running services the
 * ActivityManager lists, returning false for a null context or missing manager.
 */
package app.ble;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    public static boolean isServiceRunning(String className, Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : serviceList) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
