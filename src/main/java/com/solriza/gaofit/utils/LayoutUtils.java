package com.solriza.gaofit.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout facts that follow the current language.
 */
public class LayoutUtils {

    /**
     * Whether the current default locale is written right to left (Arabic, Hebrew, ...).
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
