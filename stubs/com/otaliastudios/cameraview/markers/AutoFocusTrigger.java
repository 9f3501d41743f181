// Stand-in for the CameraView library (camera device): a plain view that never takes a picture.
// No autofocus ever runs, so there is no trigger to name.
package com.otaliastudios.cameraview.markers;

public enum AutoFocusTrigger {
}
