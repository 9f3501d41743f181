/*
 * Looks up the app's access key and app id; the key comes from a system property when that is set
 * and otherwise from manifest meta-data, and the id comes from meta-data only.
 */
package com.tallano.location.toolkit.e;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoReader {
    private static  final String WAZY_ACCESS_KEY = "persist.sys.wazy.accesskey";
    private static final String WAZY_APP_KEY = "com.tallano.location.appkey";
    private static  final String WAZY_APP_ID = "com.tallano.location.appId";

    /**
     * Logs the property value and returns it when non-empty. Otherwise returns the manifest
     * string, which is null when the meta-data lacks the key. An empty string comes back when the
     * meta-data is missing or the lookup throws.
     */
    public static String checkAppKey(Context context){
        String accessKey = SystemProperties.getProperty(WAZY_ACCESS_KEY, "");
        Logger.e("deviceInfo accesskey", accessKey);
        if (accessKey != null && !accessKey.equals("")) {
            return accessKey;
        } else {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai!= null && ai.metaData != null) {
                    return ai.metaData.getString(WAZY_APP_KEY);
                }
            } catch (Throwable ignored) {
            }
            return "";
        }
    }

    /**
     * Same meta-data lookup without the property step: null when the key is absent, empty on
     * missing meta-data or any failure.
     */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai!= null && ai.metaData != null) {
                return ai.metaData.getString(WAZY_APP_ID);
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
