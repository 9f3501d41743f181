/*
 * Configures and launches an image picker limited to one image, which is cropped with UCrop to a
 * fixed aspect ratio and compressed with Luban, with results written to the app's external
 * Pictures directory. startSelector wires the pieces: buildSelectorStyle supplies the colours,
 * newCropEngine wraps that style and the target size in a CropFileEngine whose options come from
 * buildCropOptions, and newCompressEngine supplies the Luban step. The picker result arrives under
 * request code 188, so the calling activity must handle that code. bitmapToPng and scanPicturesDir
 * stand apart from this flow.
 */
package com.solriza.gaofit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.Luban;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.StyleUtils;
import app.picker.PermissionHandler;
import app.picker.ResultCallback;
import selector.ImagePicker;
import style.PickerBottomStyle;
import style.PickerMainStyle;
import style.PickerStyle;
import style.PickerTitleStyle;

import com.solriza.gaofit.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class PictureSelectorUtil {

    public static void scanPicturesDir(Context context){

        // Hands the app-specific Pictures directory path to FileUtils.scanPath.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        FileUtils.scanPath(path);
    }

    public static void openSelector(Activity activity, int imageWidth, int imageHeight) {

        // This path supplies no permission handler.
        startSelector(activity, imageWidth, imageHeight, null);
    }

    /**
     * Builds the picker's title bar, bottom bar and main styles from app resources;
     * buildCropOptions later reads the main style's status bar colour and the title bar background
     * from the same object.
     */
    public static PickerStyle buildSelectorStyle(Context activity) {
// 头部TitleBar 风格
        PickerTitleStyle titleBarStyle = new PickerTitleStyle();
        titleBarStyle.setBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white));
        titleBarStyle.setArrowResource(R.mipmap.ic_orange_arrow_down);
        titleBarStyle.setBackResource(R.drawable.ps_ic_black_back);
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(activity, R.color.ps_color_black));
        titleBarStyle.setCancelTextColor(ContextCompat.getColor(activity, R.color.ps_color_53575e));
        titleBarStyle.setHideCancelButton(true);

// 底部NavBar 风格
        PickerBottomStyle bottomNavBarStyle = new PickerBottomStyle();
        bottomNavBarStyle.setBackgroundColor(Color.parseColor("#EEEEEE"));
        bottomNavBarStyle.setSelectTextColor(ContextCompat.getColor(activity, R.color.ps_color_53575e));
        bottomNavBarStyle.setNormalTextColor(ContextCompat.getColor(activity, R.color.ps_color_9b));
        bottomNavBarStyle.setSelectTextColor(ContextCompat.getColor(activity, R.color.ps_color_fa632d));
        bottomNavBarStyle.setOriginalVisible(false);
        bottomNavBarStyle.setPreviewTextColor(ContextCompat.getColor(activity, R.color.ps_color_53575e));
        bottomNavBarStyle.setEditorTextColor(ContextCompat.getColor(activity, R.color.ps_color_53575e));

// 设置已选相册Button风格
        PickerMainStyle selectMainStyle = new PickerMainStyle();
        selectMainStyle.setBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white));
        selectMainStyle.setNumberMode(true);
        selectMainStyle.setNormalTextColor(ContextCompat.getColor(activity, R.color.ps_color_9b));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(activity, R.color.ps_color_fa632d));
        selectMainStyle.setPreviewBackgroundResource(R.drawable.ps_demo_white_preview_selector);
        selectMainStyle.setCheckboxResource(R.drawable.ps_checkbox_selector);
        selectMainStyle.setDoneText(activity.getString(R.string.ps_done_front_num));
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(activity, R.color.ps_color_white));
        PickerStyle selectorStyle = new PickerStyle();
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setMainStyle(selectMainStyle);

        return selectorStyle;
    }

    public static void startSelector(Activity activity, int imageWidth, int imageHeight, PermissionHandler permissionHandler) {

        // One style object drives both the picker and the crop screen, so their bar colours stay
        // in step.
        PickerStyle selectorStyle = buildSelectorStyle(activity);
        // Minimum and maximum selection counts are both 1, so exactly one image comes back even
        // though the mode is MULTIPLE; cropping is on and saves PNG into getPicturesDirPath.
        ImagePicker.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setStyle(selectorStyle)
                .setImageLoader(GlideImageLoader.getInstance())
                .setCompressor(newCompressEngine())
                .setCropper(newCropEngine(activity, selectorStyle, imageWidth, imageHeight))
                .setPreviewEnabled(true)
                .setVideoPlayer(null)
                .setMaxSelectCount(1)
                .setCropQuality(-1)
                .setOutputDir(getPicturesDirPath(activity))
                .setCropEnabled(true)
                .setCropFormat(".png")
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setCameraEnabled(true)
                .setMinSelectCount(1)
                .setPermissionHandler(permissionHandler)
                .forResult(188);
    }

    /**
     * Creates the directory when needed and returns its path ending in a separator, so a file name
     * can be appended directly.
     */
    public static String getPicturesDirPath(Context activity) {

        File file = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(file.getAbsolutePath());
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Crop step for the picker: keeps the context, style and target size given at construction and
     * turns them into UCrop options on every crop.
     */
    public static class CropFileEngine implements com.luck.picture.lib.engine.CropFileEngine {
        public Context context;
        public PickerStyle style;
        public int maxWidth;
        public int maxHeight;

        public CropFileEngine(Context context, PickerStyle selectorStyle, int maxWidth, int maxHeight) {
            this.context = context;
            this.style = selectorStyle;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {

            com.yalantis.ucrop.UCrop.Options options = getCropOptions(context, style, maxWidth, maxHeight);

            // The destination the picker passes in is replaced by a new CROP_ file in the app's
            // Pictures directory, with a .png name to match the crop format set in startSelector.
            String filename=DateUtils.getCreateFileName("CROP_")+".png";

            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            destinationUri = Uri.fromFile(new File(dir.getAbsolutePath(), filename));

            com.yalantis.ucrop.UCrop uCrop = com.yalantis.ucrop.UCrop.of(srcUri, destinationUri, dataSource);
            Log.d("MainActivity", "destinationUri:"+destinationUri.toString());
            Log.d("MainActivity", "srcUri:"+srcUri.toString());
            uCrop.withOptions(options);

            // Starting through the fragment with the picker's requestCode delivers the crop result
            // back to that fragment.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Delegates to buildCropOptions without changes.
     */
    public static com.yalantis.ucrop.UCrop.Options getCropOptions(Context context, PickerStyle selectorStyle,
                                                            int maxWidth, int maxHeight) {

        return buildCropOptions(context, selectorStyle, maxWidth, maxHeight);
    }

    /**
     * 宽为 0 时使用默认尺寸 320x385
     */
    public static com.yalantis.ucrop.UCrop.Options buildCropOptions(Context context, PickerStyle selectorStyle, int maxWidth, int maxHeight) {
        int topUIColor;

        // The height is replaced too, even when a non-zero height was passed.
        if (maxWidth == 0) {
            maxWidth = 320;
            maxHeight = 385;
        }

        com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
        options.setShowCropFrame(true);
        options.setShowCropGrid (true);
        options.g(true);

        // The same width and height set both the frame ratio and the largest output, so the
        // default gives a 320:385 frame and a result no larger than 320x385 pixels.
        options.withAspectRatio(maxWidth, maxHeight);

        options.d(false);
        options.isCropDragSmoothToCenter(false);
        options.e(false);

        options.setMaxScaleMultiplier(100f);
        options.setCompressionQuality(95);

        options.withMaxResultSize(maxWidth, maxHeight);

        // The style branch runs only with a style whose status bar colour is non-zero, as
        // buildSelectorStyle sets it to white; otherwise grey bars and a white toolbar widget
        // colour are used.
        if (selectorStyle != null && selectorStyle.getMainStyle().getStatusBarColor() != 0) {
            // 使用外部传进来的样式
            PickerMainStyle mainStyle = selectorStyle.getMainStyle();
            boolean isChangeStatusBarFontColor = mainStyle.isDarkStatusBarText();
            int statusBarColor1 = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isChangeStatusBarFontColor);

            // Falls back to grey when StyleUtils reports the colour as unset.
            if (StyleUtils.checkStyleValidity(statusBarColor1)) {
                options.setStatusBarColor(statusBarColor1);
                options.setToolbarColor(statusBarColor1);
            } else {
                options.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
            }

            // The title bar background, or white when StyleUtils rejects it, becomes the toolbar
            // widget colour set after this branch.
            PickerTitleStyle titleBarStyle = selectorStyle.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(titleBarStyle.getBackgroundColor())) {
                topUIColor = titleBarStyle.getBackgroundColor();
            } else {
                topUIColor = ContextCompat.getColor(context, R.color.ps_color_white);
            }
        } else {
            // 使用默认样式
            options.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
            topUIColor = ContextCompat.getColor(context, R.color.ps_color_white);
        }
        options.setToolbarWidgetColor(topUIColor);

        return options;
    }

    /**
     * 异步压缩
     */
    public static class ImageCompressEngine implements CompressFileEngine {

        public ImageCompressEngine() {

        }

        /**
         * start compress
         *
         * @param context   Activity 或者 Fragment
         * @param list      原图
         * @param call_back 压缩回调监听
         */
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> list, ResultCallback call_back) {
            // Luban compresses each Uri in list, leaving files under 100 KB untouched, and names
            // outputs through generateCompressName. Each file reports separately: on success the
            // callback gets the source and the compressed path, on error the source and null, so
            // the caller can keep the original.
            Luban.with(context)
                    .load(list)
                    .ignoreBy(100)
                    .setRenameListener(s -> ImageCompressEngine.generateCompressName(s))
                    .setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            if (call_back != null) {
                                call_back.onResult(source, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            //compress file error
                            if (call_back != null) {
                                call_back.onResult(source, null);
                            }
                        }
                    }).launch();

        }

        /**
         * The source name is ignored; every output gets a fresh CMP_ name from
         * DateUtils.getCreateFileName with a .png extension.
         */
        public static String generateCompressName(String s) {
            return DateUtils.getCreateFileName("CMP_") + ".png";
        }
    }

    public static CropFileEngine newCropEngine(Context context, PickerStyle selectorStyle,
                                               int maxWidth, int maxHeight) {

        return new CropFileEngine(context, selectorStyle, maxWidth, maxHeight);
    }

    public static ImageCompressEngine newCompressEngine() {
        return new ImageCompressEngine();
    }

    /**
     * PNG is lossless, so the quality argument of 100 does not change the bytes; the whole encoded
     * image is buffered in memory and returned.
     */
    public static byte[] bitmapToPng(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] imageData = outputStream.toByteArray();
        return imageData;
    }
}
