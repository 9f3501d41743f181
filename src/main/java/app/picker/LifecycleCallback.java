/*
 * Receives the start, stop and cancel notifications of an operation.
 */
package app.picker;

public interface LifecycleCallback {
    void onStart();
    void onStop();
    void onCancel();
}
