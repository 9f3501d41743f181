// Stand-in for PictureSelector's OnPermissionsInterceptListener. The app's picker takes the same hook
// as app.picker.PermissionHandler, so this is that type, with requestPermissions handed on to
// requestPermission.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

import app.picker.PermissionHandler;
import app.picker.PermissionResultCallback;

public interface OnPermissionsInterceptListener extends PermissionHandler {
    void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener call);

    @Override
    default void requestPermissions(Fragment fragment, String[] permissions, PermissionResultCallback callback) {
        requestPermission(fragment, permissions, callback::onPermissionResult);
    }
}
