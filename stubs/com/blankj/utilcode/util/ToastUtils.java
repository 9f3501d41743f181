// Stand-in for AndroidUtilCode's ToastUtils: a short Toast on the main thread
// (s = showShort(res), t = showShort(text)).
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(int resId) {
        t(Utils.app().getString(resId));
    }

    public static void s(int resId) {
        showShort(resId);
    }

    public static void t(CharSequence text) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.app(), text, Toast.LENGTH_SHORT).show());
    }
}
