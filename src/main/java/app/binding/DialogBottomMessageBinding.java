/*
 * Wraps an inflated dialog_bottom_message layout so a caller can set the title and message and
 * attach click listeners to the two buttons without its own lookups. inflate creates the views and
 * hands them to bind. bind resolves all four children in one pass and returns only a fully
 * populated binding; otherwise it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;

/**
 * Holds the views of dialog_bottom_message: a title, a message and the go and cancel buttons.
 */
public final class DialogBottomMessageBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's root must stay that class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  /**
   * Assigned as MaterialButton, so a view of another class under btn_go or btn_cancel fails with a
   * ClassCastException in bind rather than at the missing-view throw.
   */
  @NonNull
  public final MaterialButton goButton;

  @NonNull
  public final MaterialButton cancelButton;

  public DialogBottomMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleView,
      @NonNull TextView messageView,
      @NonNull MaterialButton goButton,
      @NonNull MaterialButton cancelButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.messageView = messageView;
    this.goButton = goButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent, if any, only supplies layout params for the root; true
   * adds the root to parent as its last child.
   */
  @NonNull
  public static DialogBottomMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so inflate returns the root itself; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomMessageBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with its id in id.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.btn_go;
      MaterialButton goButton = ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new DialogBottomMessageBinding((LinearLayout) rootView, titleView, messageView, goButton, cancelButton);
    }
    // getResourceName turns the int id into its package:type/entry name, and the
    // NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
