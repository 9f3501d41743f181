/*
 * Asks the user to confirm clearing the cache in a dialog sized to 80% of the screen width, and
 * forwards the choice to a listener. The constructor builds and sizes the window, and onClick
 * sends cancel or clear to the listener set through setCustomListener.
 */
package com.solriza.gaofit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.DialogListenerInterface;

/**
 * 显示是否清除缓存
 */
public class ClearCacheDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before either button is tapped, since onClick calls it without a check.
     */
    private DialogListenerInterface listener = null;

    public ClearCacheDialog(@NonNull Context context) {
        super(context);
        //  背景透明，
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clear_cache);
        getWindow().setBackgroundDrawableResource(R.color.app_transparent);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Example: a display 1080 pixels wide gives a window 864 pixels wide; the cast drops any
        // fraction.
        p.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(p);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView clearTv = findViewById(R.id.clear_tv);
        cancelTv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
    }

    public void setCustomListener(DialogListenerInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Neither branch closes the dialog, so dismissing it is up to the listener.
        switch (view.getId()) {
            case R.id.cancel_tv:
                listener.cancel();
                break;
            case R.id.clear_tv:
                listener.commit();
                break;
        }
    }

}
