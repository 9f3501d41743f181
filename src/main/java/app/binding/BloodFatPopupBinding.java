/*
 * Gives typed access to the views of the blood fat popup layout. inflate builds the view tree and
 * hands it to bind. bind finds every required child by id, wraps the three item children in
 * ItemCircleNameBinding, and returns one object holding them all. getRoot returns the
 * ConstraintLayout the binding was built from, and bind fails with the name of the first id it
 * cannot find.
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

public final class BloodFatPopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemCircleNameBinding idealItem;

  @NonNull
  public final ItemCircleNameBinding highItem;

  @NonNull
  public final ItemCircleNameBinding veryHighItem;

  @NonNull
  public final ImageView levelBar;

  @NonNull
  public final ImageView pointer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View view;

  /**
   * Parameters carry the layout ids' names: item, item1 and item2 become idealItem, highItem and
   * veryHighItem, while ivIcon, ivPoint and tvName become levelBar, pointer and tvTitle.
   */
  public BloodFatPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ItemCircleNameBinding item,
      @NonNull ItemCircleNameBinding item1, @NonNull ItemCircleNameBinding item2,
      @NonNull ImageView ivIcon, @NonNull ImageView ivPoint, @NonNull TextView tvName,
      @NonNull TextView tvValue, @NonNull View view) {
    this.rootView = rootView;
    this.idealItem = item;
    this.highItem = item1;
    this.veryHighItem = item2;
    this.levelBar = ivIcon;
    this.pointer = ivPoint;
    this.tvTitle = tvName;
    this.tvValue = tvValue;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater does not apply the layout parameters declared on
   * the popup's root view.
   */
  @NonNull
  public static BloodFatPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BloodFatPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view itself afterwards, so bind gets the
    // inflated root rather than the parent; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.blood_fat_popwindows_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BloodFatPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any lookup that returns null breaks out of this block, which skips the remaining lookups and
    // the constructor so control reaches the error below.
    missingId: {
      id = R.id.item;
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }
      ItemCircleNameBinding binding_item = ItemCircleNameBinding.bind(item);

      id = R.id.item1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      ItemCircleNameBinding binding_item1 = ItemCircleNameBinding.bind(item1);

      id = R.id.item2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      ItemCircleNameBinding binding_item2 = ItemCircleNameBinding.bind(item2);

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; another root type throws
      // ClassCastException here even when all children were found.
      return new BloodFatPopupBinding((ConstraintLayout) rootView, binding_item, binding_item1,
          binding_item2, ivIcon, ivPoint, tvName, tvValue, view);
    }
    // id still holds the value set just before the failed lookup, so the message names that view:
    // a missing iv_point, for example, is reported after item, item1, item2 and iv_icon were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
