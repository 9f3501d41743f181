/*
 * Holds typed references to three views of a layout whose root is a ConstraintLayout: a CircleView
 * and two TextViews. bind searches under the given root for each one by id and returns a binding
 * holding all three, or throws naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.CircleView;

public final class CircleInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView minuteText;

  /**
   * Stores the arguments as given, with no null or type check; labelText receives the view found
   * under tv_name and minuteText the one found under tv_value.
   */
  public CircleInfoBinding(@NonNull ConstraintLayout rootView, @NonNull CircleView circleView,
      @NonNull TextView tvName, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.labelText = tvName;
    this.minuteText = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.circleView;
      CircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // three children were found.
      return new CircleInfoBinding((ConstraintLayout) rootView, circleView, tvName, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
