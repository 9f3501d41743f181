/*
 * Holds typed references to a row layout with a LinearLayout root, a CircleView and a TextView.
 * bind finds both children by ID and passes them to the constructor, which stores each under
 * several field names. Any missing child makes bind throw with that child's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.CircleView;

public final class ItemImageNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final CircleView circle;

  @NonNull
  public final CircleView indicator;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView valueText;

  public ItemImageNameBinding(@NonNull LinearLayout rootView, @NonNull CircleView ivImage,
      @NonNull TextView tvItemName) {
    this.rootView = rootView;
    // circleView, circle and indicator end up as one CircleView, and labelText, label and
    // valueText as one TextView, so a change made through one name shows through the others.
    this.circleView = ivImage;
    this.circle = this.circleView;
    this.indicator = this.circleView;
    this.labelText = tvItemName;
    this.label = this.labelText;
    this.valueText = this.labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageNameBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_image;
      CircleView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemImageNameBinding((LinearLayout) rootView, ivImage, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
