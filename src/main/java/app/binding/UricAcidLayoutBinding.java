/*
 * Gives typed access to the activity_uric_acid_layout screen: a UricAcidView chart, a calibration
 * button, a radio group for choosing the period, previous and next buttons, cards, labels and four
 * included sub-layouts. inflate builds the layout and passes its root to bind. bind resolves every
 * required child by ID in a fixed order and hands them to the constructor; the first child it
 * cannot find ends the search with an exception naming that ID. Included sections are bound
 * through their own binding classes, so this binding holds an ItemsPanelBinding, a
 * TitleBarBinding2 and three ItemImageNameBinding objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.solriza.gaofit.view.UricAcidView;

public final class UricAcidLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final UricAcidView barChartView;

  @NonNull
  public final MaterialButton btnCalibration;

  /**
   * Built from the view found under card2_layout by ItemsPanelBinding.bind. The plain View itself
   * is not kept as a field.
   */
  @NonNull
  public final ItemsPanelBinding card2Layout;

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
  public final ImageButton ibNext;

  @NonNull
  public final ImageButton ibPre;

  /**
   * Three separate ItemImageNameBinding objects, one per included row. Each exposes its own
   * CircleView and TextView, and within each, that class's several field names point at the same
   * two views.
   */
  @NonNull
  public final ItemImageNameBinding item;

  @NonNull
  public final ItemImageNameBinding item1;

  @NonNull
  public final ItemImageNameBinding item2;

  @NonNull
  public final RelativeLayout layoutChart;

  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbWeek;

  @NonNull
  public final RadioButton rbYear;

  @NonNull
  public final RadioGroup rgDate;

  @NonNull
  public final ConstraintLayout rlSelectStep;

  @NonNull
  public final NestedScrollView stepScrollView;

  /**
   * Built from the title_layout_new include by TitleBarBinding2.bind, the same binding type
   * SmartWatchBinding uses for its title.
   */
  @NonNull
  public final TitleBarBinding2 titleLayoutNew;

  @NonNull
  public final TextView tvCard1Color;

  @NonNull
  public final TextView tvCard1Color1;

  @NonNull
  public final TextView tvCard1Color2;

  @NonNull
  public final TextView tvCard1Man;

  @NonNull
  public final TextView tvCard1TitleName;

  @NonNull
  public final TextView tvCard1Woman;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSelectValue;

  @NonNull
  public final TextView tvTimeRange;

  @NonNull
  public final ConstraintLayout viewChart;

  /**
   * Only stores its arguments and makes no checks of its own. bind is the path that guarantees
   * each view was found, so callers building this directly must supply every view themselves.
   */
  public UricAcidLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull UricAcidView barChartView, @NonNull MaterialButton btnCalibration,
      @NonNull ItemsPanelBinding card2Layout, @NonNull CardView cardView, @NonNull CardView cardView1,
      @NonNull CardView cardView2, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout1, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageButton ibNext, @NonNull ImageButton ibPre, @NonNull ItemImageNameBinding item,
      @NonNull ItemImageNameBinding item1, @NonNull ItemImageNameBinding item2,
      @NonNull RelativeLayout layoutChart, @NonNull ConstraintLayout linearLayout4,
      @NonNull RadioButton rbDay, @NonNull RadioButton rbMonth, @NonNull RadioButton rbWeek,
      @NonNull RadioButton rbYear, @NonNull RadioGroup rgDate,
      @NonNull ConstraintLayout rlSelectStep, @NonNull NestedScrollView stepScrollView,
      @NonNull TitleBarBinding2 titleLayoutNew, @NonNull TextView tvCard1Color,
      @NonNull TextView tvCard1Color1, @NonNull TextView tvCard1Color2, @NonNull TextView tvCard1Man,
      @NonNull TextView tvCard1TitleName, @NonNull TextView tvCard1Woman, @NonNull TextView tvDate,
      @NonNull TextView tvSelectValue, @NonNull TextView tvTimeRange,
      @NonNull ConstraintLayout viewChart) {
    this.rootView = rootView;
    this.barChartView = barChartView;
    this.btnCalibration = btnCalibration;
    this.card2Layout = card2Layout;
    this.cardView = cardView;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.constraintLayout = constraintLayout;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.ibNext = ibNext;
    this.ibPre = ibPre;
    this.item = item;
    this.item1 = item1;
    this.item2 = item2;
    this.layoutChart = layoutChart;
    this.linearLayout4 = linearLayout4;
    this.rbDay = rbDay;
    this.rbMonth = rbMonth;
    this.rbWeek = rbWeek;
    this.rbYear = rbYear;
    this.rgDate = rgDate;
    this.rlSelectStep = rlSelectStep;
    this.stepScrollView = stepScrollView;
    this.titleLayoutNew = titleLayoutNew;
    this.tvCard1Color = tvCard1Color;
    this.tvCard1Color1 = tvCard1Color1;
    this.tvCard1Color2 = tvCard1Color2;
    this.tvCard1Man = tvCard1Man;
    this.tvCard1TitleName = tvCard1TitleName;
    this.tvCard1Woman = tvCard1Woman;
    this.tvDate = tvDate;
    this.tvSelectValue = tvSelectValue;
    this.tvTimeRange = tvTimeRange;
    this.viewChart = viewChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UricAcidLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UricAcidLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this layout's root, which bind casts
    // to ConstraintLayout. Were it true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_uric_acid_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. Attaching happens before bind runs, so a missing child still throws after the root
    // is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UricAcidLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run in the order of the constructor's parameters, and the ID set just before each
    // one is what the throw below reports. For example, if btn_calibration is absent, the message
    // names btn_calibration even though barChartView was found.
    missingId: {
      id = R.id.barChartView;
      // The generic lookup's result is cast to the declared type at this assignment. A view with
      // this ID that is not a UricAcidView throws ClassCastException rather than being treated as
      // missing, and the same holds for every typed lookup below.
      UricAcidView barChartView = ViewBindings.findChildViewById(rootView, id);
      if (barChartView == null) {
        break missingId;
      }

      id = R.id.btn_calibration;
      MaterialButton btnCalibration = ViewBindings.findChildViewById(rootView, id);
      if (btnCalibration == null) {
        break missingId;
      }

      id = R.id.card2_layout;
      // Included layouts are fetched as plain Views and then wrapped by their own binding's bind.
      // Any exception from ItemsPanelBinding.bind propagates out of this method before card_view
      // and the later IDs are searched.
      View card2Layout = ViewBindings.findChildViewById(rootView, id);
      if (card2Layout == null) {
        break missingId;
      }
      ItemsPanelBinding binding_card2Layout = ItemsPanelBinding.bind(card2Layout);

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

      id = R.id.ib_next;
      ImageButton ibNext = ViewBindings.findChildViewById(rootView, id);
      if (ibNext == null) {
        break missingId;
      }

      id = R.id.ib_pre;
      ImageButton ibPre = ViewBindings.findChildViewById(rootView, id);
      if (ibPre == null) {
        break missingId;
      }

      id = R.id.item;
      // Each of item, item1 and item2 goes through ItemImageNameBinding.bind, which needs an
      // iv_image CircleView and a tv_item_name TextView inside that include and a LinearLayout at
      // its root. Because each of those searches is scoped to its own include, the three rows are
      // resolved independently even though they look for the same child IDs.
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }
      // If this row lacks tv_item_name, the exception is thrown from ItemImageNameBinding.bind and
      // names tv_item_name, not item.
      ItemImageNameBinding binding_item = ItemImageNameBinding.bind(item);

      id = R.id.item1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_item1 = ItemImageNameBinding.bind(item1);

      id = R.id.item2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_item2 = ItemImageNameBinding.bind(item2);

      id = R.id.layoutChart;
      RelativeLayout layoutChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutChart == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      ConstraintLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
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
      // rg_date is resolved after its four buttons. Each is a separate search from the root, so
      // the binding holds direct references to both the group and every button.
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
      // title_layout_new is wrapped by TitleBarBinding2.bind, just as include_title is in
      // SmartWatchBinding. Any exception from that call escapes before the tv_card1 labels are
      // searched.
      View titleLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutNew == null) {
        break missingId;
      }
      TitleBarBinding2 binding_titleLayoutNew = TitleBarBinding2.bind(titleLayoutNew);

      id = R.id.tv_card1_color;
      TextView tvCard1Color = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Color == null) {
        break missingId;
      }

      id = R.id.tv_card1_color1;
      TextView tvCard1Color1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Color1 == null) {
        break missingId;
      }

      id = R.id.tv_card1_color2;
      TextView tvCard1Color2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Color2 == null) {
        break missingId;
      }

      id = R.id.tv_card1_man;
      TextView tvCard1Man = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Man == null) {
        break missingId;
      }

      id = R.id.tv_card1_title_name;
      TextView tvCard1TitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1TitleName == null) {
        break missingId;
      }

      id = R.id.tv_card1_woman;
      TextView tvCard1Woman = ViewBindings.findChildViewById(rootView, id);
      if (tvCard1Woman == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSelectValue;
      TextView tvSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectValue == null) {
        break missingId;
      }

      id = R.id.tv_time_range;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      id = R.id.viewChart;
      // viewChart is the last lookup, so a missing viewChart is only reported when every earlier
      // view in the list was found.
      ConstraintLayout viewChart = ViewBindings.findChildViewById(rootView, id);
      if (viewChart == null) {
        break missingId;
      }

      // Every lookup has succeeded by here. The root cast throws ClassCastException if the
      // inflated or given root is not a ConstraintLayout.
      return new UricAcidLayoutBinding((ConstraintLayout) rootView, barChartView, btnCalibration,
          binding_card2Layout, cardView, cardView1, cardView2, constraintLayout, constraintLayout1,
          constraintLayout2, ibNext, ibPre, binding_item, binding_item1, binding_item2, layoutChart,
          linearLayout4, rbDay, rbMonth, rbWeek, rbYear, rgDate, rlSelectStep, stepScrollView,
          binding_titleLayoutNew, tvCard1Color, tvCard1Color1, tvCard1Color2, tvCard1Man,
          tvCard1TitleName, tvCard1Woman, tvDate, tvSelectValue, tvTimeRange, viewChart);
    }
    // getResourceName turns the numeric id into its full resource name for the message. If the
    // previous button is missing, for example, the text ends in id/ib_pre.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
