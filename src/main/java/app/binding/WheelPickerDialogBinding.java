/*
 * Binds a picker dialog whose MaterialCardView root holds two WheelView pickers, a unit label and
 * a confirm button. bind takes an already inflated root and requires btn_confirm, picker_view1,
 * picker_view2 and tv_unit, in that order. It throws NullPointerException naming the first one
 * missing. getRoot hands back the card.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.solriza.gaofit.R;
import com.zyyoona7.wheel.WheelView;

public final class WheelPickerDialogBinding implements ViewBinding {

    @NonNull
    public final MaterialCardView rootCard;

    @NonNull
    public final MaterialButton confirmButton;

    /**
     * WheelView comes from the com.zyyoona7.wheel library. The two pickers are told apart only by
     * their ids, picker_view1 and picker_view2.
     */
    @NonNull
    public final WheelView pickerView1;

    @NonNull
    public final WheelView pickerView2;

    @NonNull
    public final TextView unitText;

    public WheelPickerDialogBinding(
        @NonNull MaterialCardView rootCard,
        @NonNull MaterialButton confirmButton,
        @NonNull WheelView pickerView1,
        @NonNull WheelView pickerView2,
        @NonNull TextView unitText
    ) {
        this.rootCard = rootCard;
        this.confirmButton = confirmButton;
        this.pickerView1 = pickerView1;
        this.pickerView2 = pickerView2;
        this.unitText = unitText;
    }

    /**
     * Only one button, btn_confirm, is looked up. view must be the card itself, because the final
     * cast throws ClassCastException for any other type.
     */
    @NonNull
    public static WheelPickerDialogBinding bind(@NonNull View view) {
        // Set only on a failed lookup, so the message can name the id through getResourceName.
        int id;
        MaterialButton confirmButton = ViewBindings.findChildViewById(view, R.id.btn_confirm);
        if (confirmButton == null) {
            id = R.id.btn_confirm;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        WheelView pickerView1 = ViewBindings.findChildViewById(view, R.id.picker_view1);
        if (pickerView1 == null) {
            id = R.id.picker_view1;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        WheelView pickerView2 = ViewBindings.findChildViewById(view, R.id.picker_view2);
        if (pickerView2 == null) {
            id = R.id.picker_view2;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        TextView unitText = ViewBindings.findChildViewById(view, R.id.tv_unit);
        if (unitText == null) {
            id = R.id.tv_unit;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // Reached only once all four lookups have succeeded.
        MaterialCardView rootCard = (MaterialCardView) view;
        return new WheelPickerDialogBinding(rootCard, confirmButton, pickerView1, pickerView2, unitText);
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return rootCard;
    }
}
