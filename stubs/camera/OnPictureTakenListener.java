// Stand-in for the CameraView library (camera device): a plain view that never takes a picture.
// OnPictureTakenListener is the camera listener.
package camera;

import com.otaliastudios.cameraview.PictureResult;

public interface OnPictureTakenListener {
    void onPictureTaken(PictureResult result);
}
