/*
 * Gives typed, final access to the ten identified views of the activity_weight_set layout under
 * its ConstraintLayout root: a toolbar, three MaterialButtons, three RuleViews and three
 * TextViews. inflate builds the tree, adds it to a parent only when asked, and hands the root to
 * bind, which finds each view by id in field order and throws naming the first id it cannot find.
 * No values are read from or written to the RuleViews here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;
import com.solriza.gaofit.view.ruleview.RuleView;

public final class WeightSetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBoy;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnGirl;

  /**
   * The three RuleView fields hold widgets from the project's ruleview package; bind checks only
   * that each exists under its id and is a RuleView.
   */
  @NonNull
  public final RuleView rvFat;

  @NonNull
  public final RuleView rvHeight;

  @NonNull
  public final RuleView rvWeight;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvFatUnit;

  @NonNull
  public final TextView tvHeightUnit;

  @NonNull
  public final TextView tvWeightUnit;

  /**
   * Arguments are stored in order without checks, so btnBoy and btnGirl, both MaterialButtons, can
   * be swapped by a caller without a compile error.
   */
  public WeightSetBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBoy,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnGirl,
      @NonNull RuleView rvFat, @NonNull RuleView rvHeight, @NonNull RuleView rvWeight,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvFatUnit, @NonNull TextView tvHeightUnit,
      @NonNull TextView tvWeightUnit) {
    this.rootView = rootView;
    this.btnBoy = btnBoy;
    this.btnConfirm = btnConfirm;
    this.btnGirl = btnGirl;
    this.rvFat = rvFat;
    this.rvHeight = rvHeight;
    this.rvWeight = rvWeight;
    this.toolbar = toolbar;
    this.tvFatUnit = tvFatUnit;
    this.tvHeightUnit = tvHeightUnit;
    this.tvWeightUnit = tvWeightUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attach, so the root's layout_
   * attributes get no parent to build layout params from.
   */
  @NonNull
  public static WeightSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeightSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the ConstraintLayout itself, which bind
    // needs; attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_weight_set, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: for a tree that has every id but rv_height, the lookups for btn_boy through rv_fat
   * succeed, rv_height returns null, and the exception names rv_height; later ids are not checked.
   */
  @NonNull
  public static WeightSetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_boy;
      MaterialButton btnBoy = ViewBindings.findChildViewById(rootView, id);
      if (btnBoy == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_girl;
      MaterialButton btnGirl = ViewBindings.findChildViewById(rootView, id);
      if (btnGirl == null) {
        break missingId;
      }

      id = R.id.rv_fat;
      RuleView rvFat = ViewBindings.findChildViewById(rootView, id);
      if (rvFat == null) {
        break missingId;
      }

      id = R.id.rv_height;
      RuleView rvHeight = ViewBindings.findChildViewById(rootView, id);
      if (rvHeight == null) {
        break missingId;
      }

      id = R.id.rv_weight;
      RuleView rvWeight = ViewBindings.findChildViewById(rootView, id);
      if (rvWeight == null) {
        break missingId;
      }

      // WeightBinding also looks up the toolbar id; each bind searches only under its own
      // rootView, so the shared id never matches a view in the other layout.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_fat_unit;
      TextView tvFatUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFatUnit == null) {
        break missingId;
      }

      id = R.id.tv_height_unit;
      TextView tvHeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup and fails here with
      // ClassCastException.
      return new WeightSetBinding((ConstraintLayout) rootView, btnBoy, btnConfirm, btnGirl, rvFat,
          rvHeight, rvWeight, toolbar, tvFatUnit, tvHeightUnit, tvWeightUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
