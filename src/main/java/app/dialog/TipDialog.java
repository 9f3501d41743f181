/*
 * A DialogFragment that inflates dialog_tip on a transparent window and sends the confirm or
 * cancel tap to one Listener; with no listener set, taps do nothing.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;

/**
 * Tip with confirm and cancel. Both are forwarded to the listener, which closes the dialog.
 */
public class TipDialog extends DialogFragment implements View.OnClickListener {
    public Listener listener;

    /**
     * No arguments are stored and the listener is a plain field. A recreated instance therefore
     * comes back without a listener, and its taps are ignored until setListener runs again.
     */
    public static TipDialog create() {
        return new TipDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window's default background is replaced by a transparent one, so only dialog_tip's
        // own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_tip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v.getId() == R.id.confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface Listener {
        void onConfirm();

        void onCancel();
    }
}
