package app.view;

import com.solriza.gaofit.model.FirmwareViewModel;

/**
 * The firmware screen as FirmwarePresenter reports to it: the version check's answer, the
 * download's progress and its end.
 */
public interface FirmwareView {

    /** The newest firmware the server offers; null when the watch is up to date. */
    void showFirmwareInfo(FirmwareViewModel viewModel);

    void showUpToDate();

    /** The check or the download gave no usable answer. */
    void onNoUpdateInfo();

    void onLoading(long total, long current, boolean isDownloading);

    /** The firmware file is downloaded: the upgrade can begin. */
    void startUpgrade();
}
