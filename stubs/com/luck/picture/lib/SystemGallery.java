// Stand-in for PictureSelector's picker screens: every PictureSelector entry point here opens the
// system image picker and reads back what it returned, copying each picked image into a file so the
// callers get a real path.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class SystemGallery {
    private static Context appContext;
    private static String outputDir;

    private SystemGallery() {
    }

    /** Opens the system picker for images from the fragment, or else the activity; copies go to outDir (or the cache). */
    public static void open(Activity activity, Fragment fragment, int requestCode, boolean multiple, String outDir) {
        Context context = fragment != null ? fragment.requireContext() : activity;
        appContext = context.getApplicationContext();
        outputDir = outDir;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /** The images in a picker result; empty when nothing was picked. */
    public static ArrayList<LocalMedia> read(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) return result;
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = outputDir != null ? new File(outputDir) : appContext.getCacheDir();
        dir.mkdirs();
        for (Uri uri : uris) {
            String name = displayName(uri);
            File file = new File(dir, name);
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) continue;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                result.add(new LocalMedia(file.getAbsolutePath(), name));
            } catch (Exception e) {
                Log.w("SystemGallery", "cannot copy " + uri, e);
            }
        }
        return result;
    }

    private static String displayName(Uri uri) {
        try (Cursor cursor = appContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        } catch (Exception ignored) {
            // no name from the provider: fall through to a made-up one
        }
        String last = uri.getLastPathSegment();
        return last != null && last.contains(".") ? new File(last).getName() : "IMG_" + System.currentTimeMillis() + ".jpg";
    }
}
