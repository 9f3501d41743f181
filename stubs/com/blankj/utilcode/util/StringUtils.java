// Stand-in for AndroidUtilCode's StringUtils: a formatted string resource of the app.
package com.blankj.utilcode.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static String getString(int resId, Object... formatArgs) {
        return Utils.app().getString(resId, formatArgs);
    }
}
