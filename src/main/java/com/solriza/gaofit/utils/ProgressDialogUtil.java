/*
 * Manages one shared progress dialog held in a static field. showProgressDialog dismisses any
 * visible dialog, creates a new one and widens it to 95% of the screen. dismissImmediately closes
 * it at once, while dismissDelayed posts the close 300 ms later through a lazily created Handler.
 */
package com.solriza.gaofit.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;

/**
 * 进度提示:ProgressDialogUtil.java
 */
public class ProgressDialogUtil {
    /**
     * Shared by all callers; it is null when nothing has been shown or after a dismiss clears it.
     */
    public static ProgressDialog dialog;
    public static Handler handler;

    public static ProgressDialog getDialog() {
        return dialog;
    }

    public static void setDialog(ProgressDialog dialog) {
        ProgressDialogUtil.dialog = dialog;
    }

    /**
     * 延时关闭弹框,防止出现弹框闪烁显示
     */
    public static void dismissDelayed() {
        LogUtils.i("ProgressDialogUtil dismiss");
        if (handler == null) {
            // new Handler() binds to the looper of whichever thread first calls dismissDelayed.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is read when the runnable runs, not when it was posted, so one shown
                // within the 300 ms window is the one dismissed.
                if (ProgressDialogUtil.getDialog() != null && ProgressDialogUtil.getDialog().isShowing()) {
                    ProgressDialogUtil.getDialog().dismiss();
                    ProgressDialogUtil.setDialog(null);
                }
            }
        }, 300L);
    }

    /**
     * 关闭弹框
     */
    public static void dismissImmediately() {
        LogUtils.i("ProgressDialogUtil fastDismiss");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 显示通用的dialog
     *
     * @param context
     * @param contentRes 提示内容的字符串资源
     */
    public static void showProgressDialog(Context context, int contentRes) {
        LogUtils.i("SOLRIZA", "ProgressDialogUtil show");
        // Dismisses the previous dialog first so only one stays on screen before the field is
        // replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(context.getString(contentRes));
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
            // Width is taken from the display after show(); a 1080-pixel-wide screen gives 1026.
            lp.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的95%
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
