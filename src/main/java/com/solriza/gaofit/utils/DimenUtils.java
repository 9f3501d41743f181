package com.solriza.gaofit.utils;

import android.content.res.Resources;

/**
 * dp 与 px 换算（按系统屏幕密度）
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
