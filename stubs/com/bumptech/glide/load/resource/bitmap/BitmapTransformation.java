// Stand-in for Glide's BitmapTransformation: turns a decoded bitmap into the one to show.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {
    public abstract Bitmap transform(Bitmap source, int outWidth, int outHeight);
}
