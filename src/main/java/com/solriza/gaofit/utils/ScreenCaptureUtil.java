/*
 * Captures the screen or a ScrollView's content into a Bitmap, encodes it as JPEG, writes it to a
 * path the caller gives, and builds a shareable Uri for such a file. Every capture path ends in
 * compressAndGenImage, and the public methods pass their third argument through to it as the JPEG
 * quality. Errors while capturing or writing are caught and printed, so the only sign of failure a
 * caller sees is a missing file.
 */
package com.solriza.gaofit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.util.LogUtil;

public class ScreenCaptureUtil {
    /**
     * 截全屏
     *
     * @param activity 需要截图的Activity
     */
    public static void picShotScreen(Activity activity, String shotImgPath, int compressionRatio) {
        if (activity == null) {
            LogUtil.e("screenShot--->activity is null");
            return;
        }
        // The decor view holds the whole window. Its drawing cache has to be enabled and built
        // before getDrawingCache returns the window contents, and both steps are undone after the
        // copy so the cache memory is released.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap bitmap = null;
        try {
            // Crops from the top-left corner to the display size. If the cache is null or smaller
            // than that size, createBitmap throws, the bitmap stays null and no file is written.
            bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            try {
                compressAndGenImage(bitmap, shotImgPath, compressionRatio);
                LogUtil.i("--->截图保存地址：" + shotImgPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 截指定View
     *
     * @param view 需要截图的View
     */
    public static void picShotView(ScrollView view, String shotImgPath, int compressionRatio) {
        Bitmap bitmap = screenCaptureScrollView(view, shotImgPath, compressionRatio);
        if (bitmap != null) {
            try {
                compressAndGenImage(bitmap, shotImgPath, compressionRatio);
                LogUtil.i("--->截图保存地址：" + shotImgPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 截图ScrollView的方法.
     *
     * @param scrollView 需要截图的ScrollView.
     * @return 截取的图片.
     */
    public static Bitmap screenCaptureScrollView(ScrollView scrollView, String shotImgPath, int compressionRatio) {
        // Adds up the heights of all children to get the full scrolled content height, not just
        // the visible part. With no children, or with children of zero height, the height is 0 and
        // createBitmap throws IllegalArgumentException.
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        if (bitmap != null) {
            try {
                compressAndGenImage(bitmap, shotImgPath, compressionRatio);
                LogUtil.e("--->截图保存地址：" + shotImgPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 获取屏幕高度
     *
     * @param activity Activity
     * @return 屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        // Returns the size reported by the default display of the activity's window manager, in
        // pixels.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 获取屏幕宽度
     *
     * @param activity Activity
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        return width;
    }

    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // maxSize is used as the JPEG quality, from 0 to 100, where 100 keeps the most detail. The
        // whole encoded image is held in memory before any byte is written.
        image.compress(Bitmap.CompressFormat.JPEG, maxSize, baos);
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(baos.toByteArray());
            LogUtil.d("compressAndGenImage--->" + "文件大小：" + baos.size() + "，压缩比例：" + maxSize);
            fos.flush();
        } finally {
            // close runs even when write or flush fails, and the IOException still reaches the
            // caller.
            fos.close();
        }
    }

    /**
     * 获取多媒体路径的uri
     *
     * @param context
     * @param path
     * @return uri
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        String authority = "com.solriza.gaofit.fileprovider";
        // From API 24 a content Uri from FileProvider is used instead of a file Uri. The authority
        // must match a provider declared for the app, and the path must fall under that provider's
        // configured paths, or getUriForFile throws IllegalArgumentException.
        Uri mediaUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, authority, new File(path)) : Uri.fromFile(new File(path));
        return mediaUri;
    }
}
