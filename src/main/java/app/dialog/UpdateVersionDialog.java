/*
 * Shows release notes with cancel and confirm buttons, the confirm label coming from the caller,
 * and tells OnConfirmListener when confirm is pressed. newInstance puts the remark and button text
 * into the arguments, onCreate copies them into fields, and onViewCreated shows them.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;

public class UpdateVersionDialog extends DialogFragment implements View.OnClickListener {
    public String remark;
    public OnConfirmListener listener;
    public String confirmText;

    public static UpdateVersionDialog newInstance(String remark, String confirm) {
        UpdateVersionDialog dialog = new UpdateVersionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("remark", remark);
        bundle.putString("confirm", confirm);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; only confirm then calls the listener, and nothing
        // is reported for cancel.
        this.dismiss();
        if (v.getId() == R.id.confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both texts stay null, and the views then show empty text.
        if (getArguments() != null) {
            remark = getArguments().getString("remark");
            confirmText = getArguments().getString("confirm");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_update_version, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button cancel = view.findViewById(R.id.cancel);
        Button confirm = view.findViewById(R.id.confirm);
        TextView textView = view.findViewById(R.id.remark);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setText(confirmText);
        textView.setText(remark);
        // Scrolling movement lets long notes scroll inside the TextView instead of being cut off.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
