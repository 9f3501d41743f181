// Stand-in for Luban, PictureSelector's image compressor:
// with(ctx).load(uris).ignoreBy(kb).setRenameListener(..).setCompressListener(..).launch() re-encodes each
// image into the cache folder on a background thread (PNG when the new name ends in .png, else JPEG
// at quality 80, scaled down to at most 1920 px a side); images no larger than ignoreBy KB are
// copied as they are. Results come back on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Context context;
    private final List<Uri> sources = new ArrayList<>();
    private int ignoreBelowKb = 100;
    private OnRenameListener renameListener;
    private OnNewCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<Uri> uris) {
        sources.addAll(uris);
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreBelowKb = kb;
        return this;
    }

    public Luban setRenameListener(OnRenameListener rename) {
        renameListener = rename;
        return this;
    }

    public Luban setCompressListener(OnNewCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        // onStart fires once, synchronously on the caller's thread; Luban signals start through
        // its main-thread handler.
        if (listener != null) listener.onStart();
        new Thread(() -> {
            for (Uri uri : sources) {
                String source = uri.toString();
                try {
                    File out = compress(uri, source);
                    if (listener != null) main.post(() -> listener.onSuccess(source, out));
                } catch (Exception e) {
                    if (listener != null) main.post(() -> listener.onError(source, e));
                }
            }
        }, "Luban").start();
    }

    private File compress(Uri uri, String source) throws Exception {
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new java.io.FileNotFoundException(source);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            bytes = buffer.toByteArray();
        }
        String name = renameListener != null ? renameListener.rename(source) : "CMP_" + System.currentTimeMillis() + ".jpg";
        File out = new File(context.getCacheDir(), name);
        try (OutputStream os = new FileOutputStream(out)) {
            // Small images are copied into the cache folder here; Luban instead hands back the
            // original file unchanged.
            if (bytes.length <= ignoreBelowKb * 1024L) {
                os.write(bytes);
                return out;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1920) options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + source);
            boolean png = name.toLowerCase().endsWith(".png");
            // Halving down to at most 1920 px and quality 80 are this stub's own rule; Luban sizes
            // by its own ratio scheme and encodes at quality 60.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, os);
            bitmap.recycle();
        }
        return out;
    }
}
