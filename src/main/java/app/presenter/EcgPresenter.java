/*
 * Declares the requests for ECG records by status and time, and for their status counts.
 */
package app.presenter;

public interface EcgPresenter {
    void fetchEcgList(String status, String time);

    void fetchEcgStatusNum(String time);
}
