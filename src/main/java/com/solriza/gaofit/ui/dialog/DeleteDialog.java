/*
 * Shows a no-title confirmation dialog with a title text that can be changed, and sends cancel or
 * confirm to a listener. The constructor inflates the layout and wires both buttons. setTiitle and
 * getTiitle read and write the title view, and onClick forwards taps to the listener set through
 * setCustomListener.
 */
package com.solriza.gaofit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.DialogListenerInterface;

public class DeleteDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before a button is tapped; onClick uses it without a null check.
     */
    private DialogListenerInterface listener = null;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Final, so it is assigned once in the constructor from the layout.
     */
    private final TextView mTvTiitle;

    public DeleteDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);
        getWindow().setBackgroundDrawableResource(R.color.app_transparent);
                mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvTiitle = findViewById(R.id.tv_tiitle);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    public void setCustomListener(DialogListenerInterface listener) {
        this.listener = listener;
    }

    public String getTiitle() {
        // Returns an empty string when the layout has no view with this id.
        if (null != mTvTiitle) {
            return mTvTiitle.getText().toString();
        }
        return "";
    }

    public void setTiitle(String title) {
        if (null != mTvTiitle) {
            mTvTiitle.setText(title);
        }
    }


    @Override
    public void onClick(View view) {
        // The dialog stays open after either tap unless the listener dismisses it.
        switch (view.getId()) {
            case R.id.tv_cancel:
                listener.cancel();
                break;
            case R.id.tv_confirm:
                listener.commit();
                break;
        }
    }




}
