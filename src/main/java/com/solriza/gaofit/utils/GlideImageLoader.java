/*
 * Adapts the picture-selector library's ImageEngine to Glide. Every method first passes its
 * Context to ActivityCompatHelper.assertValidRequest and returns without loading when that check
 * fails. Otherwise it builds a Glide request tied to that context's lifecycle. Callers normally
 * share the one instance from getInstance, which the nested holder class creates on first use.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.solriza.gaofit.R;

import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.luck.picture.lib.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    public static final class InstanceHolder {
        /**
         * The JVM initialises InstanceHolder only when getInstance first touches it, which gives
         * lazy, thread-safe creation without locks.
         */
        public static final GlideImageLoader instance = new GlideImageLoader(null);
    }

    public static GlideImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    public GlideImageLoader() {
    }

    /**
     * The marker argument is ignored; this constructor only delegates to the no-argument one.
     */
    public GlideImageLoader(DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Decodes as a Bitmap and requests 180x180 scaled by 0.5, about 90x90. It centre-crops
        // before rounding the corners by 8px, so the rounding follows the cropped square, and
        // shows the placeholder until the load finishes.
        Glide.with(context).asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int Width, int Height) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Width and Height come from the caller and replace the ImageView's measured size for
        // decoding.
        Glide.with(context).load(url)
                .override(Width, Height)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid thumbnails decode at 200x200 and are centre-cropped to fill the cell, with the
        // placeholder shown until loaded.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }
}
