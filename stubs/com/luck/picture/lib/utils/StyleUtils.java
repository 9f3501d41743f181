// Stand-in for PictureSelector's StyleUtils.
package com.luck.picture.lib.utils;

public final class StyleUtils {
    private StyleUtils() {
    }

    /** A style colour counts as set when it is not 0. */
    public static boolean checkStyleValidity(int color) {
        return color != 0;
    }
}
