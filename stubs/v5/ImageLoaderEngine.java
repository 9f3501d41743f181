// Stand-in for PictureSelector's ImageEngine (cut-short name v5.ImageLoaderEngine): how the picker loads pictures.
package v5;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void pauseLoading(Context context);

    void resumeLoading(Context context);

    void loadCroppedImage(Context context, String url, ImageView imageView);

    void loadResizedImage(Context context, ImageView imageView, String url, int width, int height);

    void loadThumbnail(Context context, String url, ImageView imageView);
}
