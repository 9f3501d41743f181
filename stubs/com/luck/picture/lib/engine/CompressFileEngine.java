// Stand-in for PictureSelector's CompressFileEngine.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import app.picker.ResultCallback;

/**
 * This stub takes ResultCallback where the library's method takes an
 * OnKeyValueResultCallbackListener.
 */
public interface CompressFileEngine {
    void onStartCompress(Context context, ArrayList<Uri> source, ResultCallback callback);
}
