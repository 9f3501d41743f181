/*
 * Declares the version check and the refresh of health data.
 */
package app.presenter;

public interface HealthPresenter {
    void checkVersion();

    void refresh();
}
