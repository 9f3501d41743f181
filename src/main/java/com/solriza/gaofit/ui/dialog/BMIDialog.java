/*
 * Builds a fixed no-title dialog with a transparent window background from a layout, where the
 * confirm text only closes it.
 */
package com.solriza.gaofit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solriza.gaofit.R;

public class BMIDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "qs_BMIDialog";

    private TextView mTvConfirm;
    
    public BMIDialog(Context context) {
        super(context);
        // Must come before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bmi);
        getWindow().setBackgroundDrawableResource(R.color.app_transparent);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
