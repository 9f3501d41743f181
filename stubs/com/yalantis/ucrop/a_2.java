// Stand-in for uCrop (obfuscated com.yalantis.ucrop.a_2): i(src, dst, list) = of, k(options) =
// withOptions, j(activity, fragment, code) = start. Starting hands the crop to the system crop
// screen (com.android.camera.action.CROP) when one is installed; nested a_3 holds the options.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class a_2 {
    private final Uri source;
    private final Uri destination;
    private a_3 options = new a_3();

    private a_2(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static a_2 i(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new a_2(source, destination);
    }

    public a_2 k(a_3 options) {
        this.options = options;
        return this;
    }

    public void j(Activity activity, Fragment fragment, int requestCode) {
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
    public static class a_3 {
        final Bundle bundle = new Bundle();

        public void b(boolean v) { bundle.putBoolean("b", v); }

        public void c(boolean v) { bundle.putBoolean("c", v); }

        public void d(boolean v) { bundle.putBoolean("d", v); }

        public void e(boolean v) { bundle.putBoolean("e", v); }

        public void f(int v) { bundle.putInt("f", v); }

        public void g(boolean v) { bundle.putBoolean("g", v); }

        public void h(float v) { bundle.putFloat("h", v); }

        public void i(boolean v) { bundle.putBoolean("i", v); }

        public void j(boolean v) { bundle.putBoolean("j", v); }

        public void k(int color) { bundle.putInt("k", color); }

        public void l(int color) { bundle.putInt("l", color); }

        public void m(int color) { bundle.putInt("m", color); }

        /** Aspect ratio x:y. */
        public void n(int x, int y) {
            bundle.putInt("aspectX", x);
            bundle.putInt("aspectY", y);
        }

        /** Largest result size. */
        public void o(int width, int height) {
            bundle.putInt("outputX", width);
            bundle.putInt("outputY", height);
        }
    }
}
