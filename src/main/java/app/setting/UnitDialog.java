/*
 * Shows a title-less dialog with three tappable options and forwards metric or imperial taps to an
 * IntroduceCallback; every tap, cancel included, then dismisses it.
 */
package app.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.solriza.gaofit.R;

import app.callback.IntroduceCallback;

/**
 * Unit choice: metric (first option), imperial (second option) or cancel. Every tap closes it.
 */
public class UnitDialog extends Dialog implements View.OnClickListener {
    public IntroduceCallback callback = null;

    public UnitDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unit);
        // A transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(R.color.app_transparent);
        findViewById(R.id.tv_metric).setOnClickListener(this);
        findViewById(R.id.tv_imperial).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setCallback(IntroduceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_metric) {
            // setCallback has to be called before either option is tapped; cancel never uses the
            // callback.
            callback.onFirstOption();
        } else if (id == R.id.tv_imperial) {
            callback.onSecondOption();
        }
        dismiss();
    }
}
