/*
 * Wraps an inflated circle_item layout so its dot and two texts are reachable as final fields.
 * inflate builds the layout and passes it to bind. bind looks up each child once and either
 * returns a complete binding or throws, naming the first child it could not find. The constructor
 * itself checks nothing.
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

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.CircleView;

/**
 * Holds the views of circle_item: one legend entry of the ECG statistics chart, a colour dot,
 * its name and its count.
 */
public final class CircleItemBinding implements ViewBinding {
  /**
   * Always the layout's root; bind casts it to LinearLayout, so a root of another class throws
   * ClassCastException there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  public CircleItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleView circleView,
      @NonNull TextView nameText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's layout_ attributes are not applied, and the view is left unattached
   * for the caller to add.
   */
  @NonNull
  public static CircleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so inflate returns the root itself; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.circle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and search below rootView, not rootView itself. If tv_name is
   * missing, id still holds R.id.tv_name when the block ends, even if tv_value is missing too.
   */
  @NonNull
  public static CircleItemBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with its id in id.
    int id;
    missingId: {
      id = R.id.circleView;
      CircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new CircleItemBinding((LinearLayout) rootView, circleView, nameText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
