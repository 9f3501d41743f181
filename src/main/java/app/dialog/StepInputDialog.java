package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.LastInputEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.InputCallback;

/**
 * Number entry dialog. Confirm forwards to InputCallback, which reads the value through
 * getStepText.
 */
public class StepInputDialog extends Dialog implements View.OnClickListener {
    public InputCallback listener = null;
    public LastInputEditText stepInput;
    public TextView confirmView;

    public StepInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_limit);
        getWindow().setBackgroundDrawableResource(R.color.app_transparent);
        confirmView = findViewById(R.id.tv_confirm);
        stepInput = findViewById(R.id.et_step);
        confirmView.setOnClickListener(this);
        // Puts the caret after any preset text.
        stepInput.setSelection(stepInput.getText().length());
        InputFilter[] filters = {new NumberInputFilter()};
        stepInput.setFilters(filters);
    }

    public String getStepText() {
        if (stepInput != null) {
            return stepInput.getText().toString();
        } else {
            return "";
        }
    }

    public void setListener(InputCallback listener) {
        this.listener = listener;
    }

    public void setStepText(String text) {
        if (stepInput != null) stepInput.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            listener.commit();
        }
    }

    // Accepts digits only, rejects a leading zero and keeps the text at three characters at most
    public class NumberInputFilter implements InputFilter {
        public Pattern digitPattern = Pattern.compile("([0-9])*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceStr = source.toString();
            String destStr = dest.toString();
            Matcher matcher = digitPattern.matcher(source);
            // An empty source is a deletion. Returning "" lets it through unchanged.
            if (TextUtils.isEmpty(sourceStr)) {
                return "";
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    // A single inserted character at position 0 that is "0" is refused, which
                    // blocks a leading zero. A two-character source such as "10" is not caught by
                    // this check.
                    if (end == 1 && dstart == 0 && sourceStr.contains("0")) {
                        return "";
                    }
                    // Compares the current text minus the range being replaced plus the new input.
                    // For example, "123" + "4" is 4 characters, so the replaced text is
                    // returned as-is and the edit is refused.
                    if (destStr.length() - (dend - dstart) + sourceStr.length() > 3) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            }
            // The returned text replaces dest[dstart, dend). For plain typing dstart == dend, so
            // this is just the source. A selected range is replaced by the source.
            return sourceStr;
        }
    }
}
