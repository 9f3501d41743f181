/*
 * Listener for firmware work: progress as total and current counts with a direction flag, the
 * version-check outcome, and download success or failure.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.FirmwareViewModel;

public interface FirmwareCallback {

    void onLoading(long total, long current, boolean isUploadUp);

    void checkVersionFail();

    void checkVersionSuccess(FirmwareViewModel model);

    void downloadSuccess();

    void loadLoadFail();

}
