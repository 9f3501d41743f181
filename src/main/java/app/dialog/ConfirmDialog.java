/*
 * Builds a titleless dialog on dialog_confirm whose message is set through setMessage and whose
 * two buttons report to one InputCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solriza.gaofit.R;

import app.callback.InputCallback;

/**
 * Message with cancel and confirm. Both are forwarded to InputCallback without dismissing.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public InputCallback callback = null;
    public TextView messageView;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(R.color.app_transparent);
        messageView = findViewById(R.id.tv_message);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // callback is called without a check, so setCallback must run before either button can be
        // tapped.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            callback.cancel();
        } else if (id == R.id.tv_confirm) {
            callback.commit();
        }
    }
}
