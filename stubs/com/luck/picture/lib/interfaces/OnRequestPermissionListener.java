// Stand-in for PictureSelector's OnRequestPermissionListener: the answer to a permission request.
package com.luck.picture.lib.interfaces;

public interface OnRequestPermissionListener {
    void onCall(String[] permissions, boolean granted);
}
