/*
 * Wraps one inflated item_panel_row, holding a colour image and the name, value and unit texts. It
 * is used alone through inflate, or by ItemsPanelBinding, which finds each row view and passes it
 * straight to bind. In both cases bind returns only when all four children exist; otherwise it
 * throws with the first missing child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

/**
 * Holds the views of item_panel_row: one row of items_panel, a colour bar, a name, a value and
 * its unit.
 */
public final class ItemPanelRowBinding implements ViewBinding {
  /**
   * bind casts the row's root to ConstraintLayout, so an included row view must keep that class.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivColor;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvUnit;

  /**
   * Stores the views as given; no lookup or null check happens here, so direct callers must pass
   * the views of one row.
   */
  public ItemPanelRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivColor,
      @NonNull TextView tvName,
      @NonNull TextView tvValue,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.tvName = tvName;
    this.tvValue = tvValue;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPanelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPanelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so inflate returns the root itself; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.item_panel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only the row's descendants. Several rows in one panel reuse tv_name, tv_value
   * and tv_unit, yet each bind starts from its own row view, so each finds its own row's texts.
   */
  @NonNull
  public static ItemPanelRowBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with its id in id.
    int id;
    missingId: {
      id = R.id.iv_color;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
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

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new ItemPanelRowBinding((ConstraintLayout) rootView, ivColor, tvName, tvValue, tvUnit);
    }
    // Reached only through a break, with id set to the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
