// Stand-in for PictureSelector's ImageEngine: how the picker loads pictures.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void pauseRequests(Context context);

    void resumeRequests(Context context);

    void loadAlbumCover(Context context, String url, ImageView imageView);

    void loadImage(Context context, ImageView imageView, String url, int width, int height);

    void loadGridImage(Context context, String url, ImageView imageView);
}
