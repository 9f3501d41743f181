/*
 * Holds a context and decides whether the device needs verifying again. It compares the current
 * custom and device ids with the stored ones and checks the time since the last stored
 * modification, and it forces true while isTesting is set.
 */
package com.tallano.location.toolkit.e;

import android.content.Context;

import com.tallano.location.toolkit.model.AppConfig;
import com.tallano.location.toolkit.model.DeviceAssets;

public class VerifyChecker {

    private boolean isTesting = false;
    private Context context;
    private boolean isVerifyPass;

    public VerifyChecker(Context context) {
        this.context = context;
    }

    private DeviceAssets getVerifyData(AppConfig config) {
        DeviceAssets asset =  new DeviceAssets();
        return asset;
    }

    public void verify(final AppConfig config) {
    }

    /**
     * True when lastUpload is nonzero and more than three whole days have passed; 86400000 ms is
     * one day and the division truncates, so 3 days 23 hours gives 3 and returns false.
     */
    private boolean noUploadLastMonth(long lastUpload) {
        return lastUpload != 0 && (System.currentTimeMillis() - lastUpload) / 86400000 > 3;
    }

    /**
     * Logs the current and stored ids and the days since the last update. Returns true if either
     * id changed, nothing was stored yet (lastUpdate 0), the gap check holds or testing is on.
     */
    private boolean setNeedVerify() {
        long lastUpdate = DeviceInfo.getLastModify(context);
        Logger.e("CONTROL_SERVICE", "checkVerify" +
                "\nCustomId:" + DeviceInfo.getCustomId() +
                "\nLastCustomId:" + DeviceInfo.getLastCustomId(context) +
                "\nAssetId:" + DeviceInfo.getDeviceId(context) +
                "\nLastAssetId:" + DeviceInfo.getLastDeviceId(context) +
                "\nsince lastUpdate :" + ((lastUpdate == 0) ? "first install " : ((System.currentTimeMillis() - lastUpdate) / 86400000 + " day")));
        return !DeviceInfo.getCustomId().equals(DeviceInfo.getLastCustomId(context))
                || !DeviceInfo.getDeviceId(context).equals(DeviceInfo.getLastDeviceId(context))
                || lastUpdate == 0
                || noUploadLastMonth(lastUpdate)
                || isTesting;
    }

}
