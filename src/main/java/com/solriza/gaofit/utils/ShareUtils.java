package com.solriza.gaofit.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands an image to the apps that can share it (the system share sheet).
 */
public class ShareUtils {

    /**
     * @param uri a content:// URI, e.g. from ScreenshotUtils.getFileUri; read access is granted
     *            to the app picked
     */
    public static void shareImage(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
