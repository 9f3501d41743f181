/*
 * Binds an existing titled ConstraintLayout that contains six rows, each wrapped in an
 * ItemRowBinding, plus a title TextView. bind walks item1 through item6 and then the title. For
 * each row it finds the row's root and binds it at once, so a row missing one of its own children
 * throws from ItemRowBinding.bind before later rows are checked. A missing row or title instead
 * breaks out of the labeled block and throws with that id's name.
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
 * An {@link ViewBinding} implementation for a titled layout holding six {@link ItemRowBinding} rows.
 */
public final class StatsGridBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemRowBinding item1;

  @NonNull
  public final ItemRowBinding item2;

  @NonNull
  public final ItemRowBinding item3;

  @NonNull
  public final ItemRowBinding item4;

  @NonNull
  public final ItemRowBinding item5;

  @NonNull
  public final ItemRowBinding item6;

  @NonNull
  public final TextView titleName;

  public StatsGridBinding(@NonNull ConstraintLayout rootView, @NonNull ItemRowBinding item1,
      @NonNull ItemRowBinding item2, @NonNull ItemRowBinding item3, @NonNull ItemRowBinding item4,
      @NonNull ItemRowBinding item5, @NonNull ItemRowBinding item6,
      @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.titleName = tvTitleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsGridBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the row or title that was not found.
    // Failures inside a row's own bind throw from there and never reach this variable.
    int id;
    missingId: {
      id = R.id.item1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      // Binding right after the lookup means row 1 is fully checked before row 2 is looked up.
      ItemRowBinding binding_item1 = ItemRowBinding.bind(item1);

      id = R.id.item2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      ItemRowBinding binding_item2 = ItemRowBinding.bind(item2);

      id = R.id.item3;
      View item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }
      ItemRowBinding binding_item3 = ItemRowBinding.bind(item3);

      id = R.id.item4;
      View item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }
      ItemRowBinding binding_item4 = ItemRowBinding.bind(item4);

      id = R.id.item5;
      View item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }
      ItemRowBinding binding_item5 = ItemRowBinding.bind(item5);

      id = R.id.item6;
      View item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }
      ItemRowBinding binding_item6 = ItemRowBinding.bind(item6);

      // The title is checked last, after all six rows have been bound.
      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout.
      return new StatsGridBinding((ConstraintLayout) rootView, binding_item1, binding_item2,
          binding_item3, binding_item4, binding_item5, binding_item6, tvTitleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
