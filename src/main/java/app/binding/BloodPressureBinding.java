/*
 * Holds typed references to the root and the ID-bearing views of the activity_blood_pressure
 * layout that bind looks up, so callers use fields instead of repeated lookups. Either inflate
 * overload builds the view tree from that layout and hands its root to bind. bind finds each
 * required child by ID in a fixed order, wraps the two item views and the title view in their own
 * bindings, and passes everything to the constructor. The fields are final and set once, so a
 * binding mirrors exactly one view tree, and a new tree needs a new call to bind. If any required
 * view is absent, bind throws instead of returning a partial object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;
import com.solriza.gaofit.view.BloodPressureChartView;

/**
 * An instance is valid only for the tree it was bound to; it keeps no state beyond its final
 * fields and does no work besides lookup.
 */
public final class BloodPressureBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to ConstraintLayout, so a root of any
   * other type fails with ClassCastException before the constructor runs.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BloodPressureChartView barChartView;

  /**
   * Found under R.id.btn_calibration; several fields below carry names that differ from their IDs,
   * so check the ID used in bind when tracing a field back to the layout.
   */
  @NonNull
  public final MaterialButton calibrationButton;

  @NonNull
  public final ConstraintLayout card1Constraintlayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView1;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  /**
   * Found under R.id.ibNext; previousButton below is found under R.id.ibPre.
   */
  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final ImageView imageView2;

  /**
   * Not a view but a nested binding, built by ItemImageNameBinding.bind over the view with ID
   * item; itemBinding1 does the same for item1.
   */
  @NonNull
  public final ItemImageNameBinding itemBinding;

  @NonNull
  public final ItemImageNameBinding itemBinding1;

  /**
   * Found under R.id.iv_card2_bg; card2PointImage below is found under R.id.iv_card2_point.
   */
  @NonNull
  public final ImageView card2BackgroundImage;

  @NonNull
  public final ImageView card2PointImage;

  @NonNull
  public final RelativeLayout layoutChart;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ConstraintLayout linearLayout1;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbWeek;

  @NonNull
  public final RadioButton rbYear;

  /**
   * RadioGroup with ID rg_date; rbDay, rbWeek, rbMonth and rbYear are looked up separately, so
   * each has its own field whether or not it sits inside this group.
   */
  @NonNull
  public final RadioGroup dateRadioGroup;

  @NonNull
  public final ConstraintLayout rlSelectStep;

  @NonNull
  public final NestedScrollView stepScrollView;

  /**
   * Nested binding produced from the view with ID title_layout_new by TitleBarBinding2.bind, not
   * the raw view.
   */
  @NonNull
  public final TitleBarBinding2 titleLayout;

  @NonNull
  public final TextView card1Description;

  @NonNull
  public final TextView card1Description1;

  @NonNull
  public final TextView card1Description2;

  @NonNull
  public final TextView card1Description3;

  @NonNull
  public final TextView card1ItemValue;

  @NonNull
  public final TextView card1ItemValue1;

  @NonNull
  public final TextView card1ItemValue2;

  @NonNull
  public final TextView tvCard1Text;

  @NonNull
  public final TextView tvCard1TitleName;

  @NonNull
  public final TextView card1Value;

  @NonNull
  public final TextView card1Value1;

  @NonNull
  public final TextView card1Value2;

  @NonNull
  public final TextView card1Value3;

  @NonNull
  public final TextView tvCard2TitleName;

  /**
   * Holds the view with ID tvDate; timeRangeText below holds the one with ID tv_time_range.
   */
  @NonNull
  public final TextView dateText;

  /**
   * Holds the TextView with ID tv_select_data, passed in as the constructor's tvSelectData
   * argument.
   */
  @NonNull
  public final TextView pairText;

  @NonNull
  public final TextView timeRangeText;

  @NonNull
  public final ConstraintLayout viewChart;

  public BloodPressureBinding(@NonNull ConstraintLayout rootView,
      @NonNull BloodPressureChartView barChartView, @NonNull MaterialButton btnCalibration,
      @NonNull ConstraintLayout card1Constraintlayout, @NonNull CardView cardView,
      @NonNull CardView cardView1, @NonNull CardView cardView2, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout1, @NonNull ImageButton ibNext,
      @NonNull ImageButton ibPre, @NonNull ImageView imageView2, @NonNull ItemImageNameBinding item,
      @NonNull ItemImageNameBinding item1, @NonNull ImageView ivCard2Bg,
      @NonNull ImageView ivCard2Point, @NonNull RelativeLayout layoutChart,
      @NonNull ConstraintLayout linearLayout, @NonNull ConstraintLayout linearLayout1,
      @NonNull ConstraintLayout linearLayout2, @NonNull RadioButton rbDay, @NonNull RadioButton rbMonth,
      @NonNull RadioButton rbWeek, @NonNull RadioButton rbYear, @NonNull RadioGroup rgDate,
      @NonNull ConstraintLayout rlSelectStep, @NonNull NestedScrollView stepScrollView,
      @NonNull TitleBarBinding2 titleLayoutNew, @NonNull TextView tvCard1Description,
      @NonNull TextView tvCard1Description1, @NonNull TextView tvCard1Description2,
      @NonNull TextView tvCard1Description3, @NonNull TextView tvCard1ItemValue,
      @NonNull TextView tvCard1ItemValue1, @NonNull TextView tvCard1ItemValue2,
      @NonNull TextView tvCard1Text, @NonNull TextView tvCard1TitleName, @NonNull TextView tvCard1Value,
      @NonNull TextView tvCard1Value1, @NonNull TextView tvCard1Value2, @NonNull TextView tvCard1Value3,
      @NonNull TextView tvCard2TitleName, @NonNull TextView tvDate, @NonNull TextView tvSelectData,
      @NonNull TextView tvTimeRange, @NonNull ConstraintLayout viewChart) {
    this.rootView = rootView;
    this.barChartView = barChartView;
    this.calibrationButton = btnCalibration;
    this.card1Constraintlayout = card1Constraintlayout;
    this.cardView = cardView;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.constraintLayout = constraintLayout;
    this.constraintLayout1 = constraintLayout1;
    this.nextButton = ibNext;
    this.previousButton = ibPre;
    this.imageView2 = imageView2;
    this.itemBinding = item;
    this.itemBinding1 = item1;
    this.card2BackgroundImage = ivCard2Bg;
    this.card2PointImage = ivCard2Point;
    this.layoutChart = layoutChart;
    this.linearLayout = linearLayout;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.rbDay = rbDay;
    this.rbMonth = rbMonth;
    this.rbWeek = rbWeek;
    this.rbYear = rbYear;
    this.dateRadioGroup = rgDate;
    this.rlSelectStep = rlSelectStep;
    this.stepScrollView = stepScrollView;
    this.titleLayout = titleLayoutNew;
    this.card1Description = tvCard1Description;
    this.card1Description1 = tvCard1Description1;
    this.card1Description2 = tvCard1Description2;
    this.card1Description3 = tvCard1Description3;
    this.card1ItemValue = tvCard1ItemValue;
    this.card1ItemValue1 = tvCard1ItemValue1;
    this.card1ItemValue2 = tvCard1ItemValue2;
    this.tvCard1Text = tvCard1Text;
    this.tvCard1TitleName = tvCard1TitleName;
    this.card1Value = tvCard1Value;
    this.card1Value1 = tvCard1Value1;
    this.card1Value2 = tvCard1Value2;
    this.card1Value3 = tvCard1Value3;
    this.tvCard2TitleName = tvCard2TitleName;
    this.dateText = tvDate;
    this.pairText = tvSelectData;
    this.timeRangeText = tvTimeRange;
    this.viewChart = viewChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root is inflated without layout params taken from a parent and is
   * never attached anywhere.
   */
  @NonNull
  public static BloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BloodPressureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root rather
    // than the parent; the parent is still passed so the root gets LayoutParams generated from it.
    View root = inflater.inflate(R.layout.activity_blood_pressure, parent, false);
    // Attaching is done by hand after inflation; parent must be non-null whenever attachToParent
    // is true, or the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws only once the root may already be inside
    // parent.
    return bind(root);
  }

  /**
   * Looks up each required view below rootView and fails fast on the first one absent. Example: if
   * btn_calibration is missing, id has just been set to R.id.btn_calibration, the break skips
   * every later lookup and the constructor, and the exception names that resource.
   */
  @NonNull
  public static BloodPressureBinding bind(@NonNull View rootView) {
    // Declared outside the block so the value from the last attempted lookup survives the break
    // and can be named in the error.
    int id;
    // Labeled block: every break lands just after it, on the error path; only reaching the return
    // inside avoids the throw.
    missingId: {
      // Each step assigns id before searching, so id always names the lookup in progress.
      id = R.id.barChartView;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when no view has the ID; the target type comes from the variable, so a view
      // of another class under this ID fails with ClassCastException rather than null.
      BloodPressureChartView barChartView = ViewBindings.findChildViewById(rootView, id);
      if (barChartView == null) {
        break missingId;
      }

      id = R.id.btn_calibration;
      MaterialButton btnCalibration = ViewBindings.findChildViewById(rootView, id);
      if (btnCalibration == null) {
        break missingId;
      }

      id = R.id.card1_constraintLayout;
      ConstraintLayout card1Constraintlayout = ViewBindings.findChildViewById(rootView, id);
      if (card1Constraintlayout == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.card_view1;
      CardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.card_view2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout1;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.ibNext;
      ImageButton ibNext = ViewBindings.findChildViewById(rootView, id);
      if (ibNext == null) {
        break missingId;
      }

      id = R.id.ibPre;
      ImageButton ibPre = ViewBindings.findChildViewById(rootView, id);
      if (ibPre == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.item;
      // Looked up as a plain View because it serves as the root of a nested binding; its own
      // children are resolved on the next line.
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }
      // ItemImageNameBinding.bind resolves the views inside this item; if it throws, none of the
      // lookups below run.
      ItemImageNameBinding binditem = ItemImageNameBinding.bind(item);

      id = R.id.item1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      // Same two-step pattern for item1; the two nested bindings are separate objects even though
      // they share a class.
      ItemImageNameBinding binditem1 = ItemImageNameBinding.bind(item1);

      id = R.id.iv_card2_bg;
      ImageView ivCard2Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivCard2Bg == null) {
        break missingId;
      }

      id = R.id.iv_card2_point;
      ImageView ivCard2Point = ViewBindings.findChildViewById(rootView, id);
      if (ivCard2Point == null) {
        break missingId;
      }

      id = R.id.layoutChart;
      RelativeLayout layoutChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutChart == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      ConstraintLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.rb_day;
      RadioButton rbDay = ViewBindings.findChildViewById(rootView, id);
      if (rbDay == null) {
        break missingId;
      }

      id = R.id.rb_month;
      RadioButton rbMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbMonth == null) {
        break missingId;
      }

      id = R.id.rb_week;
      RadioButton rbWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbWeek == null) {
        break missingId;
      }

      id = R.id.rb_year;
      RadioButton rbYear = ViewBindings.findChildViewById(rootView, id);
      if (rbYear == null) {
        break missingId;
      }

      id = R.id.rg_date;
      RadioGroup rgDate = ViewBindings.findChildViewById(rootView, id);
      if (rgDate == null) {
        break missingId;
      }

      id = R.id.rlSelectStep;
      ConstraintLayout rlSelectStep = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectStep == null) {
        break missingId;
      }

      id = R.id.step_scroll_view;
      NestedScrollView stepScrollView = ViewBindings.findChildViewById(rootView, id);
      if (stepScrollView == null) {
        break missingId;
      }

      id = R.id.title_layout_new;
      View titleLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutNew == null) {
        break missingId;
      }
      // TitleBarBinding2.bind resolves the title bar's own children; this binding, not the raw
      // view, is what the constructor receives.
      TitleBarBinding2 binditttitleLayoutNew = TitleBarBinding2.bind(titleLayoutNew);

      id = R.id.tv_card1_description;
      TextView tvCard1Description = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Description == null) {
        break missingId;
      }

      id = R.id.tv_card1_description1;
      TextView tvCard1Description1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Description1 == null) {
        break missingId;
      }

      id = R.id.tv_card1_description2;
      TextView tvCard1Description2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Description2 == null) {
        break missingId;
      }

      id = R.id.tv_card1_description3;
      TextView tvCard1Description3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Description3 == null) {
        break missingId;
      }

      id = R.id.tv_card1_item_value;
      TextView tvCard1ItemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1ItemValue == null) {
        break missingId;
      }

      id = R.id.tv_card1_item_value1;
      TextView tvCard1ItemValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1ItemValue1 == null) {
        break missingId;
      }

      id = R.id.tv_card1_item_value2;
      TextView tvCard1ItemValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1ItemValue2 == null) {
        break missingId;
      }

      id = R.id.tv_card1_text;
      TextView tvCard1Text = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Text == null) {
        break missingId;
      }

      id = R.id.tv_card1_title_name;
      TextView tvCard1TitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1TitleName == null) {
        break missingId;
      }

      id = R.id.tv_card1_value;
      TextView tvCard1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Value == null) {
        break missingId;
      }

      id = R.id.tv_card1_value1;
      TextView tvCard1Value1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Value1 == null) {
        break missingId;
      }

      id = R.id.tv_card1_value2;
      TextView tvCard1Value2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Value2 == null) {
        break missingId;
      }

      id = R.id.tv_card1_value3;
      TextView tvCard1Value3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Value3 == null) {
        break missingId;
      }

      id = R.id.tv_card2_title_name;
      TextView tvCard2TitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCard2TitleName == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_select_data;
      TextView tvSelectData = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectData == null) {
        break missingId;
      }

      id = R.id.tv_time_range;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      id = R.id.viewChart;
      ConstraintLayout viewChart = ViewBindings.findChildViewById(rootView, id);
      if (viewChart == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast requires the bound root to be a
      // ConstraintLayout.
      return new BloodPressureBinding((ConstraintLayout) rootView, barChartView, btnCalibration,
          card1Constraintlayout, cardView, cardView1, cardView2, constraintLayout,
          constraintLayout1, ibNext, ibPre, imageView2, binditem, binditem1, ivCard2Bg,
          ivCard2Point, layoutChart, linearLayout, linearLayout1, linearLayout2, rbDay, rbMonth,
          rbWeek, rbYear, rgDate, rlSelectStep, stepScrollView, binditttitleLayoutNew,
          tvCard1Description, tvCard1Description1, tvCard1Description2, tvCard1Description3,
          tvCard1ItemValue, tvCard1ItemValue1, tvCard1ItemValue2, tvCard1Text, tvCard1TitleName,
          tvCard1Value, tvCard1Value1, tvCard1Value2, tvCard1Value3, tvCard2TitleName, tvDate,
          tvSelectData, tvTimeRange, viewChart);
    }
    // Converts the numeric ID of the failed lookup into its resource name in package:type/entry
    // form, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull return true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
