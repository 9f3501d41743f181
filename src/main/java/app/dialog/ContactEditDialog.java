/*
 * Edits one contact entry as a name and number pair, or deletes it, and hands the result to a
 * ContactActionListener together with the position given at creation. newInstance stores position,
 * name and number in the arguments, onCreate reads them back into fields, and onViewCreated fills
 * the two inputs from them. Confirm reaches the listener only after both trimmed fields pass the
 * empty and length checks, while cancel, and delete when a listener is set, skip those checks.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;
import com.solriza.gaofit.utils.SnackbarUtils;

public class ContactEditDialog extends DialogFragment implements View.OnClickListener {
    public EditText nameInput;
    public EditText numberInput;
    public String name;
    public String number;
    public int position;
    public LinearLayout rootLayout;

    public ContactActionListener listener;

    /**
     * Keeping the values in arguments lets them survive recreation of the fragment, unlike plain
     * fields.
     */
    public static ContactEditDialog newInstance(int position, String name, String number) {
        ContactEditDialog dialog = new ContactEditDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("number", number);
        bundle.putInt("position", position);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btnCancel){
            dismiss();
            return;
        }
        // The dialog is dismissed before the listener runs, so the callback runs while the dialog
        // is already closing.
        if (v.getId() == R.id.btnDelete && listener != null) {
            dismiss();
            listener.onDelete(position);
            return;
        }
        String name = nameInput.getText().toString().trim();
        String number = numberInput.getText().toString().trim();
        if (name.isEmpty()) {
            SnackbarUtils.showSnackbarAtTop(rootLayout, R.string.please_input_content);
            return;
        }

        if (number.isEmpty()) {
            SnackbarUtils.showSnackbarAtTop(rootLayout, R.string.please_input_content);
            return;
        }
        // Length is counted in bytes of the default charset, UTF-8 on Android, so 16 ASCII
        // characters pass but only 5 three-byte CJK characters do (5 x 3 = 15, while 6 x 3 = 18 is
        // rejected).
        if (name.getBytes().length > 16) {
            SnackbarUtils.showSnackbarAtTop(rootLayout, R.string.error_content_too_long);
            return;
        }

        if (number.getBytes().length > 16) {
            SnackbarUtils.showSnackbarAtTop(rootLayout, R.string.error_content_too_long);
            return;
        }
        // Every click that passes validation closes the dialog; only the confirm button then
        // reports the trimmed values.
        dismiss();
        if (v.getId() == R.id.btnConfirm) {
            if (listener != null) {
                listener.onConfirm(position, name, number);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing position reads as -1; getArguments() is expected to have been set by
        // newInstance.
        position = getArguments().getInt("position", -1);
        name = getArguments().getString("name");
        number = getArguments().getString("number");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_device_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameInput = view.findViewById(R.id.etName);
        numberInput = view.findViewById(R.id.etNumber);
        rootLayout = view.findViewById(R.id.rootView);
        Button confirmButton = view.findViewById(R.id.btnConfirm);
        Button cancelButton = view.findViewById(R.id.btnCancel);
        Button deleteButton = view.findViewById(R.id.btnDelete);

        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The null checks leave an input empty when no initial value was passed.
        if (name != null) {
            nameInput.setText(name);
        }
        if (number != null) {
            numberInput.setText(number);
        }
    }

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    public interface ContactActionListener {
        void onDelete(int position);
        void onConfirm(int position, String name, String number);
    }
}
