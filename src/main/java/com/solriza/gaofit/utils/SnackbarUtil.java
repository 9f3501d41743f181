/*
 * Shows a short Snackbar with a string resource and moves it to the top of its container by
 * changing the gravity of its layout params.
 */
package com.solriza.gaofit.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil {


    public static void showShort(View view, int stringId) {
        Snackbar snackBar = Snackbar.make(view, stringId, Snackbar.LENGTH_SHORT);
        // The cast below needs the Snackbar's view to use FrameLayout.LayoutParams; any other type
        // throws ClassCastException.
        View view1 = snackBar.getView();
        //这里设置Snackbar 显示在顶部
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view1
                .getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        view1.setLayoutParams(layoutParams);
        snackBar.show();
    }


}
