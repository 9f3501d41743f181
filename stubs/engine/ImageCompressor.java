// Stand-in for PictureSelector's CompressFileEngine (cut-short name engine.ImageCompressor).
package engine;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import app.picker.ResultCallback;

public interface ImageCompressor {
    void compressImages(Context context, ArrayList<Uri> source, ResultCallback callback);
}
