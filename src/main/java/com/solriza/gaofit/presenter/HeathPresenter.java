/*
 * Declares loading the device image and checking for an app update.
 */
package com.solriza.gaofit.presenter;

public interface HeathPresenter {
    void loadDeviceImg();

    void checkVersion();
}
