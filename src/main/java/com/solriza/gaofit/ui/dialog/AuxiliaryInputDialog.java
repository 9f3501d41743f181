/*
 * Shows a no-title dialog with one text field and confirm and cancel buttons, and hands the
 * trimmed text to a registered callback. The buttons are wired in onViewCreated, and onClick reads
 * the field before closing the dialog. The callback is held only in a field set through
 * setOnClickListener, so it has to be set again if the fragment is recreated.
 */
package com.solriza.gaofit.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;

public class AuxiliaryInputDialog extends DialogFragment implements View.OnClickListener {
    private EditText etContent;
    /**
     * Held only in memory and not saved in the fragment state.
     */
    private OnClickListener onClickListener;

    public static AuxiliaryInputDialog newInstance() {
        return new AuxiliaryInputDialog();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auxiliary_input, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etContent = view.findViewById(R.id.etContent);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Read before dismiss so the text is captured while the view still exists; trimming turns
        // input of only spaces into an empty string, which is then dropped.
        String content=etContent.getText().toString().trim();
        dismiss();
        // Cancel has no case, so it only closes the dialog; confirm calls back only with non-empty
        // text.
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (null != onClickListener&&!content.isEmpty()) {
                    onClickListener.confirm(content);
                }
                break;
        }
    }

    public interface OnClickListener {
        void confirm(String content);
    }
}
