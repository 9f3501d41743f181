/*
 * Declares a firmware version check and a file download to a path.
 */
package com.solriza.gaofit.presenter;

public interface FirmwarePresenter {

    void checkVersion();

    void download(String url, String path);
}
