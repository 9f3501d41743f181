// Stand-in for PictureSelector's PictureSelector/PictureSelectionModel under the app's renamed builder
// (cut-short name selector.ImagePicker): forResult opens the system image picker. The count and the
// output folder are honoured; style, engines, crop and camera options are accepted and unused.
package selector;

import android.app.Activity;

import com.luck.picture.lib.SystemGallery;

import app.picker.PermissionHandler;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import style.PickerStyle;
import com.luck.picture.lib.engine.ImageEngine;

public class ImagePicker {
    private final Activity activity;
    private int maxSelectCount = 9;
    private String outputDir;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker openGallery(int mediaType) {
        return this;
    }

    public ImagePicker setStyle(PickerStyle style) {
        return this;
    }

    public ImagePicker setImageLoader(ImageEngine engine) {
        return this;
    }

    public ImagePicker setCompressor(CompressFileEngine compressor) {
        return this;
    }

    public ImagePicker setCropper(CropFileEngine cropper) {
        return this;
    }

    public ImagePicker setPreviewEnabled(boolean enabled) {
        return this;
    }

    public ImagePicker setVideoPlayer(Object player) {
        return this;
    }

    public ImagePicker setMaxSelectCount(int count) {
        maxSelectCount = count;
        return this;
    }

    public ImagePicker setMinSelectCount(int count) {
        return this;
    }

    public ImagePicker setCropQuality(int quality) {
        return this;
    }

    public ImagePicker setOutputDir(String dir) {
        outputDir = dir;
        return this;
    }

    public ImagePicker setCropEnabled(boolean enabled) {
        return this;
    }

    public ImagePicker setCropFormat(String format) {
        return this;
    }

    public ImagePicker setSelectionMode(int mode) {
        return this;
    }

    public ImagePicker setCameraEnabled(boolean enabled) {
        return this;
    }

    /** The system picker needs no permission, so the handler is never asked. */
    public ImagePicker setPermissionHandler(PermissionHandler handler) {
        return this;
    }

    public void forResult(int requestCode) {
        SystemGallery.open(activity, null, requestCode, maxSelectCount > 1, outputDir);
    }
}
