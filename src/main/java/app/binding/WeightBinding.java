/*
 * Gives typed, final access to the thirty-six identified views of the activity_weight layout,
 * whose root is a ScrollView: a toolbar, a RecyclerView, two Flow helpers, two ImageViews, four
 * CardViews, a plain divider View and twenty-five TextViews. The one-argument inflate delegates to
 * the three-argument form with no parent, which inflates the layout and passes the root to bind.
 * bind checks each id in field order, stops at the first one absent and throws with that id's
 * resource name; otherwise it casts the root and passes every view to the constructor. Nothing
 * here changes the views after binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.solriza.gaofit.R;

public final class WeightBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout, returned by getRoot; it is the same object bind
   * received, narrowed by a cast.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Declared as plain View, so a widget of any class with the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  /**
   * Flow is a ConstraintLayout virtual layout that arranges the views it references; bind only
   * requires both flow ids to exist and to be Flows.
   */
  @NonNull
  public final Flow flow1;

  @NonNull
  public final Flow flow2;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBmi;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * tv1 through tv7 are seven separate required TextViews; bind looks them up one by one, so the
   * lowest-numbered absent one is the one reported.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tvBmi;

  @NonNull
  public final TextView tvBmiUnit;

  @NonNull
  public final TextView tvBodyShape;

  @NonNull
  public final TextView tvCurrentWeight;

  @NonNull
  public final TextView tvIdeal;

  @NonNull
  public final TextView tvIdealValue;

  @NonNull
  public final TextView tvIdealWeight;

  @NonNull
  public final TextView tvLastWeight;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSelectWeight;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightDate;

  @NonNull
  public final TextView tvWeightMax;

  @NonNull
  public final TextView tvWeightMaxValue;

  @NonNull
  public final TextView tvWeightMin;

  @NonNull
  public final TextView tvWeightMinValue;

  @NonNull
  public final TextView tvWeightStatus;

  /**
   * The four CardViews are looked up last, so a layout missing both a card and any earlier view
   * reports the earlier view.
   */
  @NonNull
  public final CardView weightCard1;

  @NonNull
  public final CardView weightCard2;

  @NonNull
  public final CardView weightCard3;

  @NonNull
  public final CardView weightCard4;

  /**
   * Takes the root plus thirty-six views by position, and many share the TextView type, so
   * swapping two TextView arguments still compiles but assigns each view to the other field; bind
   * passes them in field order.
   */
  public WeightBinding(@NonNull ScrollView rootView, @NonNull View divider, @NonNull Flow flow1,
      @NonNull Flow flow2, @NonNull ImageView ivBg, @NonNull ImageView ivBmi,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
      @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tvBmi,
      @NonNull TextView tvBmiUnit, @NonNull TextView tvBodyShape,
      @NonNull TextView tvCurrentWeight, @NonNull TextView tvIdeal, @NonNull TextView tvIdealValue,
      @NonNull TextView tvIdealWeight, @NonNull TextView tvLastWeight, @NonNull TextView tvRecord,
      @NonNull TextView tvSelectWeight, @NonNull TextView tvUnit, @NonNull TextView tvWeight,
      @NonNull TextView tvWeightDate, @NonNull TextView tvWeightMax,
      @NonNull TextView tvWeightMaxValue, @NonNull TextView tvWeightMin,
      @NonNull TextView tvWeightMinValue, @NonNull TextView tvWeightStatus,
      @NonNull CardView weightCard1, @NonNull CardView weightCard2, @NonNull CardView weightCard3,
      @NonNull CardView weightCard4) {
    this.rootView = rootView;
    this.divider = divider;
    this.flow1 = flow1;
    this.flow2 = flow2;
    this.ivBg = ivBg;
    this.ivBmi = ivBmi;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tvBmi = tvBmi;
    this.tvBmiUnit = tvBmiUnit;
    this.tvBodyShape = tvBodyShape;
    this.tvCurrentWeight = tvCurrentWeight;
    this.tvIdeal = tvIdeal;
    this.tvIdealValue = tvIdealValue;
    this.tvIdealWeight = tvIdealWeight;
    this.tvLastWeight = tvLastWeight;
    this.tvRecord = tvRecord;
    this.tvSelectWeight = tvSelectWeight;
    this.tvUnit = tvUnit;
    this.tvWeight = tvWeight;
    this.tvWeightDate = tvWeightDate;
    this.tvWeightMax = tvWeightMax;
    this.tvWeightMaxValue = tvWeightMaxValue;
    this.tvWeightMin = tvWeightMin;
    this.tvWeightMinValue = tvWeightMinValue;
    this.tvWeightStatus = tvWeightStatus;
    this.weightCard1 = weightCard1;
    this.weightCard2 = weightCard2;
    this.weightCard3 = weightCard3;
    this.weightCard4 = weightCard4;
  }

  /**
   * Returns the root given to bind or to the constructor, unchanged.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to supply layout
   * params; attachToParent is false, so addView is never reached.
   */
  @NonNull
  public static WeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false so LayoutInflater returns the inflated ScrollView itself; with true it would
    // return the parent, and bind would then search and cast the wrong root.
    View root = inflater.inflate(R.layout.activity_weight, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException; callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree with these ids and a ScrollView root, not only one from inflate; each
   * of the thirty-six lookups is a separate search under rootView, run in field order.
   */
  @NonNull
  public static WeightBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup jump straight to the throw below without nesting
    // thirty-six ifs; the block cannot end normally because its last statement returns.
    missingId: {
      id = R.id.divider;
      // As divider is typed View, no cast can fail here; the only check is that the id exists.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flow1;
      // The lookup's result is cast to the declared type at the assignment, so a view of a
      // different class under this id throws ClassCastException instead of the missing-view
      // exception.
      Flow flow1 = ViewBindings.findChildViewById(rootView, id);
      if (flow1 == null) {
        break missingId;
      }

      id = R.id.flow2;
      Flow flow2 = ViewBindings.findChildViewById(rootView, id);
      if (flow2 == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_bmi;
      ImageView ivBmi = ViewBindings.findChildViewById(rootView, id);
      if (ivBmi == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The RecyclerView is only located here; no adapter or layout manager is set.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      // Example: with tv1 and tv2 present and tv3 absent, id holds R.id.tv3 when the break runs,
      // so the message names tv3 whatever later ids are also absent.
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv_bmi;
      TextView tvBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvBmi == null) {
        break missingId;
      }

      id = R.id.tv_bmi_unit;
      TextView tvBmiUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiUnit == null) {
        break missingId;
      }

      id = R.id.tv_body_shape;
      TextView tvBodyShape = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyShape == null) {
        break missingId;
      }

      id = R.id.tv_current_weight;
      TextView tvCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeight == null) {
        break missingId;
      }

      id = R.id.tv_ideal;
      TextView tvIdeal = ViewBindings.findChildViewById(rootView, id);
      if (tvIdeal == null) {
        break missingId;
      }

      id = R.id.tv_ideal_value;
      TextView tvIdealValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIdealValue == null) {
        break missingId;
      }

      id = R.id.tv_ideal_weight;
      TextView tvIdealWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvIdealWeight == null) {
        break missingId;
      }

      id = R.id.tv_last_weight;
      TextView tvLastWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvLastWeight == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_select_weight;
      TextView tvSelectWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectWeight == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tv_weight_date;
      TextView tvWeightDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightDate == null) {
        break missingId;
      }

      id = R.id.tv_weight_max;
      TextView tvWeightMax = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightMax == null) {
        break missingId;
      }

      id = R.id.tv_weight_max_value;
      TextView tvWeightMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightMaxValue == null) {
        break missingId;
      }

      id = R.id.tv_weight_min;
      TextView tvWeightMin = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightMin == null) {
        break missingId;
      }

      id = R.id.tv_weight_min_value;
      TextView tvWeightMinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightMinValue == null) {
        break missingId;
      }

      id = R.id.tv_weight_status;
      TextView tvWeightStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightStatus == null) {
        break missingId;
      }

      id = R.id.weight_card_1;
      // The ids weight_card_1 through weight_card_4 map to the fields weightCard1 through
      // weightCard4.
      CardView weightCard1 = ViewBindings.findChildViewById(rootView, id);
      if (weightCard1 == null) {
        break missingId;
      }

      id = R.id.weight_card_2;
      CardView weightCard2 = ViewBindings.findChildViewById(rootView, id);
      if (weightCard2 == null) {
        break missingId;
      }

      id = R.id.weight_card_3;
      CardView weightCard3 = ViewBindings.findChildViewById(rootView, id);
      if (weightCard3 == null) {
        break missingId;
      }

      id = R.id.weight_card_4;
      // Passing this last check means all thirty-six lookups succeeded and none of the locals is
      // null.
      CardView weightCard4 = ViewBindings.findChildViewById(rootView, id);
      if (weightCard4 == null) {
        break missingId;
      }

      // The cast to ScrollView is the final check; a tree whose root is another class throws
      // ClassCastException here even though every child was found.
      return new WeightBinding((ScrollView) rootView, divider, flow1, flow2, ivBg, ivBmi,
          recyclerView, toolbar, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tvBmi, tvBmiUnit, tvBodyShape,
          tvCurrentWeight, tvIdeal, tvIdealValue, tvIdealWeight, tvLastWeight, tvRecord,
          tvSelectWeight, tvUnit, tvWeight, tvWeightDate, tvWeightMax, tvWeightMaxValue, tvWeightMin,
          tvWeightMinValue, tvWeightStatus, weightCard1, weightCard2, weightCard3, weightCard4);
    }
    // id still holds the value set just before the failed lookup, because each break leaves the
    // block before id is reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals absence with a NullPointerException carrying the resource name, for example that of
    // tv_weight_status if it were the only view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
