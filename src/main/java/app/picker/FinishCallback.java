/*
 * Single no-argument callback signalling that an operation has finished.
 */
package app.picker;

public interface FinishCallback {
    void onFinish();
}
