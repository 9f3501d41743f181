/*
 * Captures screen content into bitmaps and writes them as JPEG files. captureActivity copies the
 * window's decor view drawing cache, cropped to the display size. scrollViewToBitmap draws a
 * ScrollView's full content height onto a new canvas. Both end in saveJpeg, with the int parameter
 * named angle passed through as the JPEG quality. getFileUri turns a saved path into a Uri for
 * sharing the file.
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

public class ScreenshotUtils {

    public static void saveJpeg(Bitmap videoShot, String savePath, int quality) throws IOException {
        // Compresses the whole image into memory first, so the logged size is the exact number of
        // bytes written; quality is the 0-100 JPEG quality.
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        videoShot.compress(Bitmap.CompressFormat.JPEG, quality, outstr);
        // Opened before the try, so if the path cannot be opened the FileNotFoundException
        // propagates with nothing to close. Once the stream is open, finally closes it even when
        // write fails.
        FileOutputStream fos = new FileOutputStream(savePath);
        try {
            fos.write(outstr.toByteArray());
            LogUtil.d("compressAndGenImage--->文件大小：" + outstr.size() + "，压缩比例：" + quality);
            // 清空缓存
            fos.flush();
        } finally {
            // 关流
            fos.close();
        }
    }

    public static Uri getFileUri(Context context, String filePath) {
        Uri croppedFileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            croppedFileUri = FileProvider.getUriForFile(context, "com.solriza.gaofit.fileprovider", new File(filePath));
        } else {
            croppedFileUri = Uri.fromFile(new File(filePath));
        }
        return croppedFileUri;
    }

    public static int getScreenHeight(Activity context)
    {
        return context.getWindowManager().getDefaultDisplay().getHeight();//代码 高
    }

    public static int getScreenWidth(Activity context)
    {
        return context.getWindowManager().getDefaultDisplay().getWidth();//代码 宽
    }


    /**
     * 截屏
     * @param mContext
     */
    public static void captureActivity(Activity mContext, String savePath, int angle)
    {
        if (mContext == null)
        {
            LogUtil.e("screenShot--->activity is null");
            return;
        }
        View decorview = mContext.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache returns the current window
        // content.
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        int width = getScreenWidth(mContext);
        int height = getScreenHeight(mContext);
        Bitmap bitmap = null;
        try {
            // Cropping from 0,0 to the display size throws IllegalArgumentException if the cache
            // is smaller. That exception is caught, bitmap stays null and no file is written.
            bitmap = Bitmap.createBitmap(decorview.getDrawingCache(), 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Released whether or not the copy succeeded, which leaves the view's drawing cache turned
        // off again.
        decorview.destroyDrawingCache();
        decorview.setDrawingCacheEnabled(false);
        if(bitmap!=null){
            try {
                saveJpeg(bitmap, savePath, angle);
                LogUtil.i("--->截图保存地址：" + savePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对scrollview截屏
     */
    public static void captureScrollView(ScrollView mScrollView, String savePath, int angle)
    {
        Bitmap mBitmap = scrollViewToBitmap(mScrollView,savePath,angle);
        if(mBitmap!=null){
            try {
                saveJpeg(mBitmap, savePath, angle);
                LogUtil.i("--->截图保存地址：" + savePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 对scrollview截屏
    public static Bitmap scrollViewToBitmap(ScrollView scrollView, String savePath, int angle) {
        // 获得scrollview的高度（屏幕之外的也能获得）
        int h = 0;
        //  创建对应大小的bitmap
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Sums the heights of all children; since a ScrollView lays its content out at full
            // height, this covers content scrolled out of view.
            h += scrollView.getChildAt(i).getHeight();
        }
        // A zero width or total height makes createBitmap throw IllegalArgumentException, which is
        // not caught here. ARGB_8888 costs 4 bytes per pixel, so 1080x5000 takes about 21.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        if(bitmap!=null){
            try {
                // This method saves the JPEG itself before returning the bitmap, which the caller
                // then owns.
                saveJpeg(bitmap, savePath, angle);
                LogUtil.e("--->截图保存地址："+savePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
