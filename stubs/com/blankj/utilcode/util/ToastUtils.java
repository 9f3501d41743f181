// Stand-in for AndroidUtilCode's ToastUtils: showShort shows a short Toast of a string resource or
// a text on the main thread.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(int resId) {
        showShort(Utils.app().getString(resId));
    }

    public static void showShort(CharSequence text) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.app(), text, Toast.LENGTH_SHORT).show());
    }
}
