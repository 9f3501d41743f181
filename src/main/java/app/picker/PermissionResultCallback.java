/*
 * Receives the requested permissions and whether every one was granted.
 */
package app.picker;

public interface PermissionResultCallback {
    void onPermissionResult(String[] permissions, boolean allGranted);
}
