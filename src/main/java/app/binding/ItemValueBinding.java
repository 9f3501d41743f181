/*
 * Binds a row layout rooted at a ConstraintLayout that contains an ImageView and two TextViews.
 * bind looks for the image, the name and the value by ID in that order and hands them, with the
 * root, to the constructor. The first one not found aborts with an exception naming its ID.
 * Several fields are second names for the same view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class ItemValueBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final ImageView button;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView valueText;

  public ItemValueBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ConstraintLayout layout, @NonNull TextView tvName, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.infoButton = image;
    // button is the same ImageView as infoButton, and label is the same TextView as nameText.
    this.button = this.infoButton;
    this.layout = layout;
    this.nameText = tvName;
    this.label = this.nameText;
    this.valueText = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemValueBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root itself serves as layout, so layout and rootView refer to one object. If the root
      // is not a ConstraintLayout, this cast throws ClassCastException before tv_name is searched.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemValueBinding((ConstraintLayout) rootView, image, layout, tvName, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
