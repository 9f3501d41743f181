// Stand-in for DialogX's WaitDialog: one shared "please wait" box (spinner and message) in the
// middle of the screen. show(res) shows it with a message, dismiss() dismisses it;
// overrideEnterDuration and overrideExitDuration are the enter/exit animation durations (kept; the
// stand-in does not animate).
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialogx.BaseDialog;

public class WaitDialog extends BaseDialog {
    /**
     * This stub never reads these fields. In DialogX, a value of -1 leaves the default animation
     * duration in place.
     */
    public static int overrideEnterDuration = -1;
    public static int overrideExitDuration = -1;

    private static WaitDialog current;
    private final int messageRes;

    private WaitDialog(int messageRes) {
        this.messageRes = messageRes;
        cancelOnMask = false;
    }

    public static WaitDialog show(int messageRes) {
        WaitDialog old = current;
        if (old != null) old.doDismiss();
        WaitDialog dialog = new WaitDialog(messageRes);
        current = dialog;
        dialog.doShow();
        return dialog;
    }

    public static void dismiss() {
        WaitDialog dialog = current;
        current = null;
        if (dialog != null) dialog.doDismiss();
    }

    @Override
    protected void onBuild(Activity activity, FrameLayout mask) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(activity, 20);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(activity, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(activity, 12));
        box.setBackground(bg);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(0, dp(activity, 12), 0, 0);
        if (messageRes != 0) text.setText(messageRes);
        box.addView(text);
        mask.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
