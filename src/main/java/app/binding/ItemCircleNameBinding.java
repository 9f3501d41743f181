/*
 * Wraps a row layout whose LinearLayout root holds a CircleView and a TextView. bind looks both
 * children up by ID and builds the holder, or throws naming the first absent ID. The constructor
 * just stores its arguments.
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

public final class ItemCircleNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleView circle;

  @NonNull
  public final TextView tvContent;

  public ItemCircleNameBinding(@NonNull LinearLayout rootView, @NonNull CircleView circleView,
      @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.circle = circleView;
    this.tvContent = tvItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleNameBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed lookup breaks out of this block past the return, so id still holds the missing
    // view's ID when the throw below reads it.
    missingId: {
      id = R.id.circleView;
      CircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ItemCircleNameBinding((LinearLayout) rootView, circleView, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
