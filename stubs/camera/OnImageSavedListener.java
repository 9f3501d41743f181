// Stand-in for the CameraView library (camera device): a plain view that never takes a picture.
// OnImageSavedListener is the file callback of PictureResult.toFile.
package camera;

import java.io.File;

public interface OnImageSavedListener {
    /** The written file, or null when it could not be written. */
    void onImageSaved(File file);
}
