/*
 * Shows toasts using the application context. showToastResource and showToastText call Toast
 * directly and so must run on the main thread; the showLong/showShort and post methods pass the
 * same work to ThreadUtils.runOnUiThread, so any thread may call them. The shortToast overloads
 * use a context supplied by the caller.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ThreadUtils;
import com.solriza.gaofit.WatchApplication;

public class ToastUtil  {

    public static void showToastResource(@StringRes int resource, int duration) {
        Toast.makeText(WatchApplication.instance, resource, duration).show();
    }

    public static void showToastText(String text, int duration) {
        Toast.makeText(WatchApplication.instance, text, duration).show();
    }

    public static void showLongResource(@StringRes int resId) {
        postToastResource(resId, Toast.LENGTH_LONG);
    }

    public static void showShortResource(@StringRes int resId) {
        postToastResource(resId, Toast.LENGTH_SHORT);
    }

    public static void showShortText(String text) {
        postToastText(text, Toast.LENGTH_SHORT);
    }

    /**
     * The lambda captures the resource id and duration, and the toast is built only when it runs
     * on the main thread.
     */
    public static void postToastResource(@StringRes int resId, int duration) {
        ThreadUtils.runOnUiThread(
                () -> showToastResource(resId, duration)
        );
    }

    public static void postToastText(String text, int duration) {
        ThreadUtils.runOnUiThread(
                () -> showToastText(text, duration)
        );
    }

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
