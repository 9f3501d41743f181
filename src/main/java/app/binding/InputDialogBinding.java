/*
 * Binds a dialog layout whose root is a MaterialCardView holding a title, a TextInputLayout, a
 * TextInputEditText, a divider and cancel and confirm buttons. Only bind is offered: the caller
 * inflates the layout elsewhere and passes its root. bind looks up six child ids in order and
 * throws NullPointerException naming the first missing one. getRoot returns the card itself, typed
 * as MaterialCardView rather than View.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solriza.gaofit.R;

public final class InputDialogBinding implements ViewBinding {

    /**
     * This is the same object as the view passed to bind. It is cast from that view, not looked
     * up.
     */
    @NonNull
    public final MaterialCardView rootCard;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final MaterialDivider divider;

    @NonNull
    public final TextInputEditText inputEditText;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextView titleView;

    /**
     * Parameters follow the field order. bind supplies the root card first, then the views in the
     * order they are looked up.
     */
    public InputDialogBinding(
        @NonNull MaterialCardView rootCard,
        @NonNull MaterialButton cancelButton,
        @NonNull MaterialButton confirmButton,
        @NonNull MaterialDivider divider,
        @NonNull TextInputEditText inputEditText,
        @NonNull TextInputLayout inputLayout,
        @NonNull TextView titleView
    ) {
        this.rootCard = rootCard;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.divider = divider;
        this.inputEditText = inputEditText;
        this.inputLayout = inputLayout;
        this.titleView = titleView;
    }

    /**
     * view must be the card root, not one of its children. The lookups search beneath it, and the
     * final cast throws ClassCastException for any other type.
     */
    @NonNull
    public static InputDialogBinding bind(@NonNull View view) {
        // Written only on a failed lookup, to feed getResourceName for the exception text.
        int id;
        MaterialButton cancelButton = ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (cancelButton == null) {
            id = R.id.btn_cancel;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        MaterialButton confirmButton = ViewBindings.findChildViewById(view, R.id.btn_confirm);
        if (confirmButton == null) {
            id = R.id.btn_confirm;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        MaterialDivider divider = ViewBindings.findChildViewById(view, R.id.divider);
        if (divider == null) {
            id = R.id.divider;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // et_input and til_input are each looked up from the root and each required independently.
        // Finding one does not excuse a missing other.
        TextInputEditText inputEditText = ViewBindings.findChildViewById(view, R.id.et_input);
        if (inputEditText == null) {
            id = R.id.et_input;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        TextInputLayout inputLayout = ViewBindings.findChildViewById(view, R.id.til_input);
        if (inputLayout == null) {
            id = R.id.til_input;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // tv_title is the last check, so a layout missing both buttons and the title reports only
        // btn_cancel.
        TextView titleView = ViewBindings.findChildViewById(view, R.id.tv_title);
        if (titleView == null) {
            id = R.id.tv_title;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // Reached only after all six lookups have returned non-null.
        MaterialCardView rootCard = (MaterialCardView) view;
        return new InputDialogBinding(rootCard, cancelButton, confirmButton, divider, inputEditText, inputLayout, titleView);
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() {
        // Callers get the card type directly, so they do not need to cast it.
        return rootCard;
    }
}
