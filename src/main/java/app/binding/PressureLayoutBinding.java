/*
 * Gives typed, final references to the views of the pressure screen layout, so callers can reach
 * them without repeated id lookups. Callers normally start with inflate, which inflates
 * R.layout.activity_pressure_layout, optionally adds the result to a parent, and passes the layout
 * root to bind. bind resolves every required child by id. It wraps each included sub-layout in its
 * own binding type (ItemValueBinding, ItemImageNameBinding, CircleInfoBinding, TitleBarBinding2)
 * and then passes everything to the constructor in one call. If any id is absent, bind stops at
 * the first one not found and throws a NullPointerException naming that resource. After
 * construction the instance only holds references; it keeps no other state and nothing reassigns
 * the fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.PressureChartView;

public final class PressureLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Chart view found under R.id.barChartView; it is the only field typed as PressureChartView.
   */
  @NonNull
  public final PressureChartView barChartView;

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

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintLayoutValue;

  @NonNull
  public final ConstraintLayout constraintLayoutValue1;

  @NonNull
  public final ConstraintLayout constraintLayoutValue2;

  @NonNull
  public final ConstraintLayout constraintLayoutValue3;

  /**
   * Not a view but a nested ItemValueBinding. bind builds it by calling ItemValueBinding.bind on
   * the view found under R.id.detail_layout, and the included layout's own children are reached
   * through it. detailLayout1 and detailLayout2 follow the same pattern with the ids ending in 1
   * and 2.
   */
  @NonNull
  public final ItemValueBinding detailLayout;

  @NonNull
  public final ItemValueBinding detailLayout1;

  @NonNull
  public final ItemValueBinding detailLayout2;

  @NonNull
  public final ImageButton ibLastDate;

  @NonNull
  public final ImageButton ibNextDate;

  /**
   * Nested ItemImageNameBinding built from the view found under R.id.item. itemLayout1 to
   * itemLayout3 come from item1 to item3 in the same way.
   */
  @NonNull
  public final ItemImageNameBinding itemLayout;

  @NonNull
  public final ItemImageNameBinding itemLayout1;

  @NonNull
  public final ItemImageNameBinding itemLayout2;

  @NonNull
  public final ItemImageNameBinding itemLayout3;

  /**
   * Nested ItemImageNameBinding built from the view found under R.id.item_value. The numbered
   * itemValueLayout fields map to item_value1 through item_value3.
   */
  @NonNull
  public final ItemImageNameBinding itemValueLayout;

  @NonNull
  public final ItemImageNameBinding itemValueLayout1;

  @NonNull
  public final ItemImageNameBinding itemValueLayout2;

  @NonNull
  public final ItemImageNameBinding itemValueLayout3;

  @NonNull
  public final RelativeLayout layoutChart;

  /**
   * Nested CircleInfoBinding built from R.id.percent_layout, with percentLayout1 to percentLayout3
   * built from the matching numbered ids.
   */
  @NonNull
  public final CircleInfoBinding percentLayout;

  @NonNull
  public final CircleInfoBinding percentLayout1;

  @NonNull
  public final CircleInfoBinding percentLayout2;

  @NonNull
  public final CircleInfoBinding percentLayout3;

  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbWeek;

  @NonNull
  public final RadioButton rbYear;

  /**
   * RadioGroup found under R.id.rg_date. The four RadioButton fields above are looked up
   * separately by their own ids, so each is reachable directly without going through this group.
   */
  @NonNull
  public final RadioGroup rgDate;

  @NonNull
  public final ConstraintLayout rlSelectStep;

  @NonNull
  public final NestedScrollView stepScrollView;

  /**
   * Nested TitleBarBinding2 built from the view found under R.id.title_layout_new.
   */
  @NonNull
  public final TitleBarBinding2 titleLayoutNew;

  /**
   * Typed as LinearLayout and found under R.id.tv_card2_color. The three numbered fields below use
   * the ids with the matching suffix.
   */
  @NonNull
  public final LinearLayout tvCard2Color;

  @NonNull
  public final LinearLayout tvCard2Color1;

  @NonNull
  public final LinearLayout tvCard2Color2;

  @NonNull
  public final LinearLayout tvCard2Color3;

  /**
   * Filled from the constructor parameter dateText, which bind finds under R.id.tvDate. The field
   * name follows the id, not the parameter.
   */
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionName;

  @NonNull
  public final TextView tvPressureDetail;

  @NonNull
  public final TextView tvPressurePercent;

  @NonNull
  public final TextView tvSelectStep;

  @NonNull
  public final TextView tvTimeRange;

  /**
   * Found under R.id.view and typed only as View, so no subclass-specific calls are available on
   * it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout viewChart;

  public PressureLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PressureChartView barChartView, @NonNull CardView cardView,
      @NonNull CardView cardView1, @NonNull CardView cardView2,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout1,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout constraintLayoutValue,
      @NonNull ConstraintLayout constraintLayoutValue1,
      @NonNull ConstraintLayout constraintLayoutValue2,
      @NonNull ConstraintLayout constraintLayoutValue3, @NonNull ItemValueBinding detailLayout,
      @NonNull ItemValueBinding detailLayout1, @NonNull ItemValueBinding detailLayout2,
      @NonNull ImageButton ibLastDate, @NonNull ImageButton ibNextDate,
      @NonNull ItemImageNameBinding itemLayout, @NonNull ItemImageNameBinding itemLayout1,
      @NonNull ItemImageNameBinding itemLayout2, @NonNull ItemImageNameBinding itemLayout3,
      @NonNull ItemImageNameBinding itemValueLayout,
      @NonNull ItemImageNameBinding itemValueLayout1,
      @NonNull ItemImageNameBinding itemValueLayout2,
      @NonNull ItemImageNameBinding itemValueLayout3, @NonNull RelativeLayout layoutChart,
      @NonNull CircleInfoBinding percentLayout, @NonNull CircleInfoBinding percentLayout1,
      @NonNull CircleInfoBinding percentLayout2, @NonNull CircleInfoBinding percentLayout3,
      @NonNull RadioButton rbDay, @NonNull RadioButton rbMonth, @NonNull RadioButton rbWeek,
      @NonNull RadioButton rbYear, @NonNull RadioGroup rgDate,
      @NonNull ConstraintLayout rlSelectStep, @NonNull NestedScrollView stepScrollView,
      @NonNull TitleBarBinding2 titleLayoutNew, @NonNull LinearLayout tvCard2Color,
      @NonNull LinearLayout tvCard2Color1, @NonNull LinearLayout tvCard2Color2,
      @NonNull LinearLayout tvCard2Color3, @NonNull TextView dateText,
      @NonNull TextView tvDescription, @NonNull TextView tvDescriptionName,
      @NonNull TextView tvPressureDetail, @NonNull TextView tvPressurePercent,
      @NonNull TextView tvSelectStep, @NonNull TextView tvTimeRange, @NonNull View divider,
      @NonNull ConstraintLayout viewChart) {
    this.rootView = rootView;
    this.barChartView = barChartView;
    this.cardView = cardView;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.constraintLayout = constraintLayout;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayoutValue = constraintLayoutValue;
    this.constraintLayoutValue1 = constraintLayoutValue1;
    this.constraintLayoutValue2 = constraintLayoutValue2;
    this.constraintLayoutValue3 = constraintLayoutValue3;
    this.detailLayout = detailLayout;
    this.detailLayout1 = detailLayout1;
    this.detailLayout2 = detailLayout2;
    this.ibLastDate = ibLastDate;
    this.ibNextDate = ibNextDate;
    this.itemLayout = itemLayout;
    this.itemLayout1 = itemLayout1;
    this.itemLayout2 = itemLayout2;
    this.itemLayout3 = itemLayout3;
    this.itemValueLayout = itemValueLayout;
    this.itemValueLayout1 = itemValueLayout1;
    this.itemValueLayout2 = itemValueLayout2;
    this.itemValueLayout3 = itemValueLayout3;
    this.layoutChart = layoutChart;
    this.percentLayout = percentLayout;
    this.percentLayout1 = percentLayout1;
    this.percentLayout2 = percentLayout2;
    this.percentLayout3 = percentLayout3;
    this.rbDay = rbDay;
    this.rbMonth = rbMonth;
    this.rbWeek = rbWeek;
    this.rbYear = rbYear;
    this.rgDate = rgDate;
    this.rlSelectStep = rlSelectStep;
    this.stepScrollView = stepScrollView;
    this.titleLayoutNew = titleLayoutNew;
    this.tvCard2Color = tvCard2Color;
    this.tvCard2Color1 = tvCard2Color1;
    this.tvCard2Color2 = tvCard2Color2;
    this.tvCard2Color3 = tvCard2Color3;
    // The only assignment where the parameter and the field have different names.
    this.tvDate = dateText;
    this.tvDescription = tvDescription;
    this.tvDescriptionName = tvDescriptionName;
    this.tvPressureDetail = tvPressureDetail;
    this.tvPressurePercent = tvPressurePercent;
    this.tvSelectStep = tvSelectStep;
    this.tvTimeRange = tvTimeRange;
    this.divider = divider;
    this.viewChart = viewChart;
  }

  /**
   * Returns the same ConstraintLayout passed to the constructor. This is the view a caller
   * attaches or displays; the other fields are all descendants of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and attachToParent false. The inflater
   * therefore has no parent from which to build layout params for the root, and the returned
   * binding's root is not attached to anything.
   */
  @NonNull
  public static PressureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the pressure layout and binds it in one step. The parent, when given, is used for
   * layout params and, if attachToParent is true, as the container the root is added to.
   */
  @NonNull
  public static PressureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching is requested. With true, the inflater would
    // return the parent instead of the layout root. bind would then search from the parent and
    // cast the parent to ConstraintLayout. Attaching is done by hand on the next lines instead.
    View root = inflater.inflate(R.layout.activity_pressure_layout, parent, false);
    if (attachToParent) {
      // Adds the inflated root as the parent's last child, keeping the layout params the inflater
      // derived from the parent.
      parent.addView(root);
    }
    // Binds from the layout root, whether or not it was attached above.
    return bind(root);
  }

  /**
   * Looks up every required view in a fixed order and builds the binding. Each step stores the id
   * first and then breaks out on a null result, so id always holds the id that failed. For
   * example, if card_view and barChartView are found but card_view1 is absent, the block exits
   * with id equal to R.id.card_view1. No later lookups are tried, and the exception names
   * card_view1.
   */
  @NonNull
  public static PressureLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A labeled block: break missingId skips the return at the end and falls through to the throw.
    // The label and the String variable declared after the block share a name, but Java keeps
    // labels and variables in separate namespaces.
    missingId: {
      id = R.id.barChartView;
      // findChildViewById is generic over its return type, so the assignment to PressureChartView
      // casts implicitly. A view that exists under this id but has another type causes a
      // ClassCastException here, not the missing-view path.
      PressureChartView barChartView = ViewBindings.findChildViewById(rootView, id);
      if (barChartView == null) {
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

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.constraintLayoutValue;
      ConstraintLayout constraintLayoutValue = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutValue == null) {
        break missingId;
      }

      id = R.id.constraintLayoutValue1;
      ConstraintLayout constraintLayoutValue1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutValue1 == null) {
        break missingId;
      }

      id = R.id.constraintLayoutValue2;
      ConstraintLayout constraintLayoutValue2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutValue2 == null) {
        break missingId;
      }

      id = R.id.constraintLayoutValue3;
      ConstraintLayout constraintLayoutValue3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutValue3 == null) {
        break missingId;
      }

      // Included layouts are first fetched as plain View, then wrapped in their own binding type
      // on a following line.
      id = R.id.detail_layout;
      View detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }
      // The nested bind resolves the included layout's own children and can throw its own
      // missing-view exception before any later outer lookup runs.
      ItemValueBinding binding_detailLayout = ItemValueBinding.bind(detailLayout);

      id = R.id.detail_layout1;
      View detailLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout1 == null) {
        break missingId;
      }
      ItemValueBinding binding_detailLayout1 = ItemValueBinding.bind(detailLayout1);

      id = R.id.detail_layout2;
      View detailLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout2 == null) {
        break missingId;
      }
      ItemValueBinding binding_detailLayout2 = ItemValueBinding.bind(detailLayout2);

      id = R.id.ibLastDate;
      ImageButton ibLastDate = ViewBindings.findChildViewById(rootView, id);
      if (ibLastDate == null) {
        break missingId;
      }

      id = R.id.ibNextDate;
      ImageButton ibNextDate = ViewBindings.findChildViewById(rootView, id);
      if (ibNextDate == null) {
        break missingId;
      }

      // The id is item, while the resulting field is itemLayout; the numbered item ids follow the
      // same mapping.
      id = R.id.item;
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemLayout = ItemImageNameBinding.bind(item);

      id = R.id.item1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemLayout1 = ItemImageNameBinding.bind(item1);

      id = R.id.item2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemLayout2 = ItemImageNameBinding.bind(item2);

      id = R.id.item3;
      View item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemLayout3 = ItemImageNameBinding.bind(item3);

      // The item_value ids also produce ItemImageNameBinding, the same type as the item ids, not
      // ItemValueBinding.
      id = R.id.item_value;
      View itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemValueLayout = ItemImageNameBinding.bind(itemValue);

      id = R.id.item_value1;
      View itemValue1 = ViewBindings.findChildViewById(rootView, id);
      if (itemValue1 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemValueLayout1 = ItemImageNameBinding.bind(itemValue1);

      id = R.id.item_value2;
      View itemValue2 = ViewBindings.findChildViewById(rootView, id);
      if (itemValue2 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemValueLayout2 = ItemImageNameBinding.bind(itemValue2);

      id = R.id.item_value3;
      View itemValue3 = ViewBindings.findChildViewById(rootView, id);
      if (itemValue3 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemValueLayout3 = ItemImageNameBinding.bind(itemValue3);

      id = R.id.layoutChart;
      RelativeLayout layoutChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutChart == null) {
        break missingId;
      }

      // Each percent_layout id is wrapped in a CircleInfoBinding; the four follow the same pattern
      // with suffixes none, 1, 2 and 3.
      id = R.id.percent_layout;
      View percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }
      CircleInfoBinding binding_percentLayout = CircleInfoBinding.bind(percentLayout);

      id = R.id.percent_layout1;
      View percentLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout1 == null) {
        break missingId;
      }
      CircleInfoBinding binding_percentLayout1 = CircleInfoBinding.bind(percentLayout1);

      id = R.id.percent_layout2;
      View percentLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout2 == null) {
        break missingId;
      }
      CircleInfoBinding binding_percentLayout2 = CircleInfoBinding.bind(percentLayout2);

      id = R.id.percent_layout3;
      View percentLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout3 == null) {
        break missingId;
      }
      CircleInfoBinding binding_percentLayout3 = CircleInfoBinding.bind(percentLayout3);

      // The four radio buttons are checked one by one in day, month, week, year order. Only the
      // first of them that is missing gets reported.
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

      // The title bar include is wrapped in TitleBarBinding2, the only nested binding of that type
      // here.
      id = R.id.title_layout_new;
      View titleLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutNew == null) {
        break missingId;
      }
      TitleBarBinding2 binding_titleLayoutNew = TitleBarBinding2.bind(titleLayoutNew);

      // Despite the tv prefix these lookups are typed LinearLayout, so a TextView under these ids
      // would fail the implicit cast.
      id = R.id.tv_card2_color;
      LinearLayout tvCard2Color = ViewBindings.findChildViewById(rootView, id);
      if (tvCard2Color == null) {
        break missingId;
      }

      id = R.id.tv_card2_color1;
      LinearLayout tvCard2Color1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard2Color1 == null) {
        break missingId;
      }

      id = R.id.tv_card2_color2;
      LinearLayout tvCard2Color2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard2Color2 == null) {
        break missingId;
      }

      id = R.id.tv_card2_color3;
      LinearLayout tvCard2Color3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard2Color3 == null) {
        break missingId;
      }

      // The local is named dateText while the id and the destination field are tvDate.
      id = R.id.tvDate;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_description_name;
      TextView tvDescriptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionName == null) {
        break missingId;
      }

      id = R.id.tv_pressure_detail;
      TextView tvPressureDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPressureDetail == null) {
        break missingId;
      }

      id = R.id.tv_pressure_percent;
      TextView tvPressurePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPressurePercent == null) {
        break missingId;
      }

      id = R.id.tvSelectStep;
      TextView tvSelectStep = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectStep == null) {
        break missingId;
      }

      id = R.id.tv_time_range;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      // The id here is view; the found view becomes the divider argument and field.
      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.viewChart;
      ConstraintLayout viewChart = ViewBindings.findChildViewById(rootView, id);
      if (viewChart == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast assumes the layout root
      // is a ConstraintLayout; otherwise it throws ClassCastException. Arguments are positional
      // and many share a type: three are CardView, thirteen are ConstraintLayout and eight are
      // ItemImageNameBinding. Swapping two of the same type still compiles but would wire the
      // wrong views into the fields.
      return new PressureLayoutBinding((ConstraintLayout) rootView, barChartView, cardView,
          cardView1, cardView2, constraintLayout, constraintLayout1, constraintLayout2,
          constraintLayout3, constraintLayoutValue, constraintLayoutValue1, constraintLayoutValue2,
          constraintLayoutValue3, binding_detailLayout, binding_detailLayout1, binding_detailLayout2,
          ibLastDate, ibNextDate, binding_itemLayout, binding_itemLayout1, binding_itemLayout2,
          binding_itemLayout3, binding_itemValueLayout, binding_itemValueLayout1,
          binding_itemValueLayout2, binding_itemValueLayout3, layoutChart, binding_percentLayout,
          binding_percentLayout1, binding_percentLayout2, binding_percentLayout3, rbDay, rbMonth,
          rbWeek, rbYear, rgDate, rlSelectStep, stepScrollView, binding_titleLayoutNew,
          tvCard2Color, tvCard2Color1, tvCard2Color2, tvCard2Color3, dateText, tvDescription,
          tvDescriptionName, tvPressureDetail, tvPressurePercent, tvSelectStep, tvTimeRange,
          divider, viewChart);
    }
    // Converts the failing numeric id into its full resource name in package:type/entry form. The
    // message then names the id, for example one ending in id/card_view1, rather than showing a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception callers of inflate or bind see when the layout lacks any required view. It
    // carries the name from the previous line appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
