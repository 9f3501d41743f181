package com.solriza.gaofit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * dp conversion and the layout direction of the current locale.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * True when the default locale lays out right to left (Arabic, Hebrew, ...).
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    public static boolean isRightToLeft() {
        return isRtl();
    }

    public static boolean isLeftToRight() {
        return !isRtl();
    }

    /**
     * The right-pointing back icon is used in right-to-left layouts.
     */
    public static boolean isRightBackIconEnabled() {
        return isRtl();
    }
}
