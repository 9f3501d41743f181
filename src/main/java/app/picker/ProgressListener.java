/*
 * Reports the touch position against screen height, plus a selected position.
 */
package app.picker;

public interface ProgressListener {
    void onProgress(int touch_y, int screen_height);
    void onSelected(int postion);
}
