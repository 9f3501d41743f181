// Stand-in for Glide's Glide (obfuscated b): t(ctx) = with(ctx).
package com.bumptech.glide;

import android.content.Context;

public final class b {
    private b() {
    }

    public static RequestManager t(Context context) {
        return Glide.with(context);
    }
}
