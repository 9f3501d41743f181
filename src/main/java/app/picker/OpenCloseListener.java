/*
 * Listener notified separately when something opens and when it closes.
 */
package app.picker;

public interface OpenCloseListener {

    void onOpen();

    void onClose();
}
