/*
 * Keeps one app-wide loading dialog in a static field. showLoadingDialog dismisses any dialog
 * already showing and builds a new non-cancelable one, and dismissLoadingDialog closes it and
 * clears the field.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.solriza.gaofit.R;

public class LoadingDialogUtils {
    /**
     * Static reference to a dialog bound to the Context that built it; it keeps that Context
     * reachable until dismissLoadingDialog clears it.
     */
    public static AlertDialog loadingDialog;
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // The field is cleared only when the dialog was showing, so a dialog created but never
            // shown stays referenced.
            loadingDialog = null;
        }
    }

    public static void showLoadingDialog(Context context) {
        // Read outside the try, so a failing getString propagates to the caller instead of being
        // printed.
        String message = context.getString(R.string.loading);
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            View dialogView = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
            TextView tvContent = dialogView.findViewById(R.id.tvContent);
            tvContent.setText(message);
            // The visibility check below tests the top activity from ActivityUtils, which need not
            // be the context passed in. Exceptions from inflating, building or showing are caught
            // and only printed.
            loadingDialog = new AlertDialog.Builder(context, R.style.FullHeightDialog)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
            //检查 Activity 是否处于活跃状态
            if (!ActivityUtils.getTopActivity().isFinishing()) {
                tvContent.setText(message);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
