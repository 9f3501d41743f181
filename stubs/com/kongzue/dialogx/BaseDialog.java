// Stand-in for DialogX's BaseDialog: each dialog is a plain android Dialog over the whole window
// of the activity DialogX tracks. A full-size mask (colour settable) holds the content; tapping
// the mask dismisses when allowed.
package com.kongzue.dialogx;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kongzue.dialogx.interfaces.OnBindView;

public abstract class BaseDialog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Dialog dialog;
    protected FrameLayout mask;
    protected int maskColor;
    protected boolean cancelOnMask = true;
    private volatile boolean dismissed;

    /** Builds the content into the mask; runs on the main thread while showing. */
    protected abstract void onBuild(Activity activity, FrameLayout mask);

    protected static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    protected void doShow() {
        onMain(() -> {
            if (dismissed) return;
            Activity activity = DialogX.top.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.w("DialogX", "no activity to show " + getClass().getSimpleName() + " on");
                return;
            }
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            mask = new FrameLayout(activity);
            mask.setBackgroundColor(maskColor);
            mask.setOnClickListener(v -> {
                if (cancelOnMask) doDismiss();
            });
            onBuild(activity, mask);
            dialog.setContentView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.setCancelable(cancelOnMask);
            dialog.show();
        });
    }

    protected void doDismiss() {
        dismissed = true;
        onMain(() -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });
    }

    protected void applyMask(int color) {
        maskColor = color;
        if (mask != null) mask.setBackgroundColor(color);
    }

    /** Inflates the binder's layout into parent and lets it bind to this dialog. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected View bindCustom(Activity activity, OnBindView binder, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(binder.layoutRes(), parent, false);
        parent.addView(view);
        binder.onBind(this, view);
        return view;
    }

    protected static int dp(Activity activity, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /** A white box with rounded corners (only the top ones when bottom is set). */
    protected static GradientDrawable box(Activity activity, boolean bottom) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xFFFFFFFF);
        float r = dp(activity, 12);
        d.setCornerRadii(bottom ? new float[]{r, r, r, r, 0, 0, 0, 0} : new float[]{r, r, r, r, r, r, r, r});
        return d;
    }
}
