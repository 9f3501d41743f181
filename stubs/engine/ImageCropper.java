// Stand-in for PictureSelector's CropFileEngine (cut-short name engine.ImageCropper).
package engine;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface ImageCropper {
    void startCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode);
}
