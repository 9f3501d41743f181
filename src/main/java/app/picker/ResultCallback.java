/*
 * Receives a result as an action string with its data.
 */
package app.picker;

public interface ResultCallback {
    void onResult(String action, String data);
}
