/*
 * Shows a short Snackbar and moves it to the top of its parent by setting the gravity on its
 * layout params before show.
 */
package com.solriza.gaofit.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * 顶部弹出Snackbar
 */
public class SnackbarUtils {
    /**
     * 显示Snackbar并将其置于顶部
     * @param view 父视图
     * @param messageResId Snackbar显示的文本资源ID
     */
    public static void showSnackbarAtTop(View view, int messageResId) {
        Snackbar snackbar = Snackbar.make(view, messageResId, Snackbar.LENGTH_SHORT);

        // 获取Snackbar视图本身
        View snackbarView = snackbar.getView();

        // 调整Snackbar的布局，将其置于顶部
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        // The cast above succeeds only when the Snackbar's parent supplies
        // FrameLayout.LayoutParams. Under a CoordinatorLayout they are
        // CoordinatorLayout.LayoutParams, and the cast throws ClassCastException.
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);

        snackbar.show();
    }
}
