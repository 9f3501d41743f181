// Stand-in for AndroidUtilCode's ScreenUtils: the screen width in pixels.
package com.blankj.utilcode.util;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.app().getResources().getDisplayMetrics().widthPixels;
    }
}
