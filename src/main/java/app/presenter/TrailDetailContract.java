/*
 * Asks for the detail of one sport track by its id.
 */
package app.presenter;

public interface TrailDetailContract {
    void loadTrailDetail(String id);
}
