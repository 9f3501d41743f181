/*
 * Offers two options and a cancel entry in a titleless dialog with a transparent background and
 * passes the chosen option to IntroduceCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solriza.gaofit.R;

import app.callback.IntroduceCallback;

public class IntroduceDialog extends Dialog implements View.OnClickListener {
    public IntroduceCallback listener = null;

    public IntroduceDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_intruduce);
        getWindow().setBackgroundDrawableResource(R.color.app_transparent);
        TextView connnectView = findViewById(R.id.tv_conect);
        TextView featuresView = findViewById(R.id.tv_features);
        TextView cancelView = findViewById(R.id.tv_cancel);
        connnectView.setOnClickListener(this);
        featuresView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setListener(IntroduceCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_conect) {
            listener.onFirstOption();
        } else if (id == R.id.tv_features) {
            listener.onSecondOption();
        }
        // Every click on the three views ends here, so the dialog closes after the matching
        // callback returns; cancel reaches this line after its own dismiss.
        dismiss();
    }
}
