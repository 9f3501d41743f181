package app.callback;

/**
 * Cancel and confirm of an input or confirm dialog.
 */
public interface InputCallback {
    void cancel();

    void commit();
}
