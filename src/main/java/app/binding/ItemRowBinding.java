/*
 * Binds an already inflated row: a ConstraintLayout holding a shape view and two TextViews for a
 * name and a value. The class has no inflate method, so callers such as StatsGridBinding pass in a
 * row found inside a larger layout. bind checks the three children in order and throws at the
 * first one it cannot find, naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

/**
 * An {@link ViewBinding} implementation for a row with a shape, a name and a value.
 */
public final class ItemRowBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View shape;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView valueView;

  public ItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull View shape,
      @NonNull TextView tvName, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.shape = shape;
    this.nameView = tvName;
    this.valueView = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its id first, so a break leaves the failing id for the exception
      // message.
      id = R.id.shape;
      View shape = ViewBindings.findChildViewById(rootView, id);
      if (shape == null) {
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

      // The cast requires the row root to be a ConstraintLayout.
      return new ItemRowBinding((ConstraintLayout) rootView, shape, tvName, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
