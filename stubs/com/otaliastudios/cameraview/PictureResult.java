// Stand-in for the CameraView library (camera device): a plain view that never takes a picture.
package com.otaliastudios.cameraview;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import camera.OnImageSavedListener;

/**
 * A taken picture (JPEG bytes). The stand-in camera never takes one.
 */
public class PictureResult {
    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    /**
     * Writes the picture to file off the main thread, then answers on the main thread.
     */
    public void toFile(File file, OnImageSavedListener callback) {
        new Thread(() -> {
            File written = file;
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                written = null;
            }
            File result = written;
            new Handler(Looper.getMainLooper()).post(() -> callback.onImageSaved(result));
        }).start();
    }
}
