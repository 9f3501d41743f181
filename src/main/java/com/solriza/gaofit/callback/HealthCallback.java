/*
 * Listener told of an available app version and of device images finishing loading.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.AppVersionModel;

public interface HealthCallback {

    void hasNewVersion(AppVersionModel model);

    void loadDeviceImgSuccess();

}
