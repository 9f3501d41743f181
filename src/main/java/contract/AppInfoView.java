package contract;

import com.solriza.gaofit.model.AppVersionModel;

/**
 * What AppInfoPresenter reports back: a newer app version, and a freshly stored watch picture
 * (screens without one ignore it).
 */
public interface AppInfoView {
    void showUpdateDialog(AppVersionModel model);

    default void loadDeviceImage() {
    }
}
