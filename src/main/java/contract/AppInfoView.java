package contract;

import com.solriza.gaofit.model.AppVersionModel;

/**
 * Page told about app-level server state by AppInfoPresenter.
 */
public interface AppInfoView {
    /** A newer app version is available. */
    void showUpdateDialog(AppVersionModel version);

    /** The version check found nothing to do. */
    default void onIdle() {
    }

    /** The bound device's image address has been refreshed in DeviceStorage. */
    default void loadDeviceImage() {
    }
}
