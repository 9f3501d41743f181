// Stand-in for the CameraView library (camera device): a plain view that never takes a picture.
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
