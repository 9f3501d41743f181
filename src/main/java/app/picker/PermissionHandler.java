/*
 * Checks and requests permissions for a fragment, reporting the outcome through
 * PermissionResultCallback.
 */
package app.picker;

import androidx.fragment.app.Fragment;

public interface PermissionHandler {
    boolean hasPermissions(Fragment fragment, String[] permissions);
    void requestPermissions(Fragment fragment, String[] permissions, PermissionResultCallback callback);
}
