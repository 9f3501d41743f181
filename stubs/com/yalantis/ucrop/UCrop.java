// Stand-in for uCrop's UCrop: of(src, dst, list), withOptions(options), start(activity, fragment,
// code). Starting hands the crop to the system crop screen (com.android.camera.action.CROP) when
// one is installed; nested Options holds the options (its d, e and g are boolean setters kept
// under their obfuscated names: which real ones they are is not known).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {
    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Activity activity, Fragment fragment, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Bundle o = options.bundle;
        if (o.getInt("aspectX") > 0 && o.getInt("aspectY") > 0) {
            intent.putExtra("aspectX", o.getInt("aspectX")).putExtra("aspectY", o.getInt("aspectY"));
        }
        if (o.getInt("outputX") > 0 && o.getInt("outputY") > 0) {
            intent.putExtra("outputX", o.getInt("outputX")).putExtra("outputY", o.getInt("outputY"));
        }
        try {
            if (fragment != null) fragment.startActivityForResult(intent, requestCode);
            else activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            Log.w("uCrop", "no crop screen could be started", e);
        }
    }

    /** uCrop's Options: each setter stores its value; the system crop screen uses the ratio and the size. */
    public static class Options {
        final Bundle bundle = new Bundle();

        public void isCropDragSmoothToCenter(boolean v) { bundle.putBoolean("b", v); }

        public void isDarkStatusBarBlack(boolean v) { bundle.putBoolean("c", v); }

        public void d(boolean v) { bundle.putBoolean("d", v); }

        public void e(boolean v) { bundle.putBoolean("e", v); }

        public void setCompressionQuality(int v) { bundle.putInt("f", v); }

        public void g(boolean v) { bundle.putBoolean("g", v); }

        public void setMaxScaleMultiplier(float v) { bundle.putFloat("h", v); }

        public void setShowCropFrame(boolean v) { bundle.putBoolean("i", v); }

        public void setShowCropGrid(boolean v) { bundle.putBoolean("j", v); }

        public void setStatusBarColor(int color) { bundle.putInt("k", color); }

        public void setToolbarColor(int color) { bundle.putInt("l", color); }

        public void setToolbarWidgetColor(int color) { bundle.putInt("m", color); }

        /** Aspect ratio x:y. */
        public void withAspectRatio(int x, int y) {
            bundle.putInt("aspectX", x);
            bundle.putInt("aspectY", y);
        }

        /** Largest result size. */
        public void withMaxResultSize(int width, int height) {
            bundle.putInt("outputX", width);
            bundle.putInt("outputY", height);
        }
    }
}
