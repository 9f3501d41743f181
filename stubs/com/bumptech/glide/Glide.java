// Stand-in for Glide's Glide: with(ctx) gives the request manager of the tiny loader.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return RequestManager.of(context);
    }
}
