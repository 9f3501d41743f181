// Stand-in for Glide's RequestBuilder: a tiny loader. The model (http(s) URL fetched off the main
// thread, file path, content/file URI or resource id) is decoded with BitmapFactory, sampled down
// to the target size, transformed, kept in a small memory cache and set on the ImageView; the
// placeholder shows meanwhile and the error drawable on failure.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, RequestBuilder> TARGETS = new WeakHashMap<>();
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final RequestManager manager;
    private Object model;
    private int placeholder;
    private int error;
    private int width;
    private int height;
    private float multiplier = 1f;
    private boolean waitedForLayout;
    private final List<BitmapTransformation> transformations = new ArrayList<>();

    RequestBuilder(RequestManager manager) {
        this.manager = manager;
    }

    public RequestBuilder load(String url) {
        model = url;
        return this;
    }

    public RequestBuilder load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public RequestBuilder error(int resourceId) {
        error = resourceId;
        return this;
    }

    public RequestBuilder override(int size) {
        return override(size, size);
    }

    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder sizeMultiplier(float multiplier) {
        // Any value is kept here, whereas Glide rejects a multiplier outside 0 to 1 with an
        // IllegalArgumentException.
        this.multiplier = multiplier;
        return this;
    }

    public RequestBuilder centerCrop() {
        return transform(new CenterCrop());
    }

    public RequestBuilder transform(BitmapTransformation... transformations) {
        this.transformations.addAll(Arrays.asList(transformations));
        return this;
    }

    public void into(ImageView view) {
        // A null view returns silently here, whereas Glide throws. This stub also never checks
        // that it runs on the main thread, which Glide asserts.
        if (view == null) return;
        synchronized (TARGETS) {
            TARGETS.put(view, this);
        }
        if (placeholder != 0) view.setImageResource(placeholder);
        else view.setImageDrawable(null);
        if (model == null || "".equals(model)) {
            fail(view, null);
            return;
        }
        int w = width > 0 ? width : view.getWidth();
        int h = height > 0 ? height : view.getHeight();
        if ((w <= 0 || h <= 0) && !waitedForLayout) {
            // Not laid out yet: size the request once the view has its size.
            waitedForLayout = true;
            view.post(() -> {
                synchronized (TARGETS) {
                    if (TARGETS.get(view) != this) return;
                }
                into(view);
            });
            return;
        }
        if (w <= 0 || h <= 0) {
            w = view.getResources().getDisplayMetrics().widthPixels;
            h = view.getResources().getDisplayMetrics().heightPixels;
        }
        final int targetW = Math.max(1, (int) (w * multiplier));
        final int targetH = Math.max(1, (int) (h * multiplier));
        final String key = model + "@" + targetW + "x" + targetH + transformations;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final Context context = manager.context;
        manager.start(() -> EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            Exception failure = null;
            try {
                bitmap = decode(context, targetW, targetH);
                if (bitmap != null) {
                    for (BitmapTransformation t : transformations) bitmap = t.transform(bitmap, targetW, targetH);
                    CACHE.put(key, bitmap);
                }
            } catch (Exception | OutOfMemoryError ex) {
                failure = ex instanceof Exception ? (Exception) ex : new IOException(ex);
            }
            final Bitmap result = bitmap;
            final Exception cause = failure;
            MAIN.post(() -> {
                synchronized (TARGETS) {
                    if (TARGETS.get(view) != this) return;
                    TARGETS.remove(view);
                }
                if (result != null) view.setImageBitmap(result);
                else fail(view, cause);
            });
        }));
    }

    private void fail(ImageView view, Exception cause) {
        if (model instanceof Integer && cause == null) {
            // Not a bitmap (e.g. a vector or shape drawable): the view inflates it itself.
            view.setImageResource((Integer) model);
            return;
        }
        Log.w("Glide", "load failed: " + model, cause);
        if (error != 0) view.setImageResource(error);
    }

    private Bitmap decode(Context context, int w, int h) throws IOException {
        if (model instanceof Integer) {
            int id = (Integer) model;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), id, opts);
            opts.inSampleSize = sampleSize(opts, w, h);
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(context.getResources(), id, opts);
        }
        String s = (String) model;
        byte[] bytes;
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(s).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                bytes = readAll(in);
            } finally {
                conn.disconnect();
            }
        } else if (s.startsWith("content:") || s.startsWith("file:") || s.startsWith("android.resource:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(s))) {
                if (in == null) return null;
                bytes = readAll(in);
            }
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(s, opts);
            opts.inSampleSize = sampleSize(opts, w, h);
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(s, opts);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        opts.inSampleSize = sampleSize(opts, w, h);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    private static int sampleSize(BitmapFactory.Options opts, int w, int h) {
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) sample *= 2;
        return sample;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
