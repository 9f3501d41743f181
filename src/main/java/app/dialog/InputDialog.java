/*
 * A titleless Dialog with a text field and cancel and confirm buttons, all set up in the
 * constructor, which also gives the field focus at once. A text watcher keeps the input at 90
 * bytes or fewer as the user types. The buttons only forward to InputCallback; reading the text
 * through getInputText, clearing it and dismissing are left to the caller.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solriza.gaofit.R;

import app.callback.InputCallback;

public class InputDialog extends Dialog implements View.OnClickListener {
    public InputCallback listener = null;
    public TextView cancelView;
    public TextView confirmView;
    public EditText inputView;

    public InputDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        getWindow().setBackgroundDrawableResource(R.color.app_transparent);
        cancelView = findViewById(R.id.tv_cancel);

        confirmView = findViewById(R.id.tv_confirm);
        inputView = findViewById(R.id.et_input);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        inputView.selectAll();
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        inputView.addTextChangedListener(new TextWatcher() {
            public int selectionStart;
            public int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cursor positions are read before editing because the setText call below resets
                // the cursor.
                selectionStart = inputView.getSelectionStart();
                selectionEnd = inputView.getSelectionEnd();
                // Drop the last typed character once the text exceeds 90 bytes
                if (getInputText().getBytes().length > 90) {
                    // Bytes are counted in the default charset, UTF-8 on Android, so 30 three-byte
                    // CJK characters (90 bytes) fit and a 31st is removed.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    inputView.setText(s);
                    // The cursor is put back at the position saved before setText.
                    inputView.setSelection(tempSelection);
                }
            }
        });
    }

    public void clearInput() {
        if (inputView != null) inputView.setText("");
    }

    public String getInputText() {
        // Returns an empty string instead of failing when the field is absent.
        if (inputView != null) return inputView.getText().toString();
        else return "";
    }

    public void setListener(InputCallback listener) {
        this.listener = listener;
    }

    /**
     * Neither button dismisses the dialog here; closing is up to the callback's owner.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            listener.cancel();
        } else if (id == R.id.tv_confirm) {
            listener.commit();
        }
    }
}
