/*
 * Gives typed access to the confirm button and date picker inside a dialog layout whose root is a
 * MaterialCardView. Only bind is offered, so the caller inflates the tree itself and passes the
 * root in; bind throws with the name of the first missing ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.solriza.gaofit.R;
import com.zyyoona7.picker.DatePickerView;

public final class DatePickerDialogBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final DatePickerView datePickerView;

  public DatePickerDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnConfirm, @NonNull DatePickerView datePickerView) {
    this.rootView = rootView;
    this.confirmButton = btnConfirm;
    this.datePickerView = datePickerView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Same ordered lookup as the other bindings, btn_confirm first and then date_picker_view; the
   * root is cast to MaterialCardView only after both are found.
   */
  @NonNull
  public static DatePickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.date_picker_view;
      DatePickerView datePickerView = ViewBindings.findChildViewById(rootView, id);
      if (datePickerView == null) {
        break missingId;
      }

      return new DatePickerDialogBinding((MaterialCardView) rootView, btnConfirm, datePickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
