/*
 * Holds typed references into the HRV screen layout. inflate creates R.layout.activity_hrv_layout
 * and bind looks up every required child id in a fixed order, stopping at the first one absent.
 * Six of the found views, card2_layout, the four item_value views and title_layout_new, are passed
 * to ItemsPanelBinding, ItemImageNameBinding or TitleBarBinding2 bind methods, and those results
 * are what the fields keep. Only when all lookups succeed is the constructor called; otherwise a
 * NullPointerException names the missing resource.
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

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.HRVChartView;

public final class ActivityHrvLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HRVChartView barChartView;

  /**
   * Holds the binding built from the card2_layout view, not the view itself.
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
  public final ConstraintLayout constraintLayoutValue;

  @NonNull
  public final ConstraintLayout constraintLayoutValue1;

  @NonNull
  public final ConstraintLayout constraintLayoutValue2;

  @NonNull
  public final ConstraintLayout constraintLayoutValue3;

  @NonNull
  public final ImageButton ibLastDate;

  @NonNull
  public final ImageButton ibNextDate;

  /**
   * itemValue to itemValue3 share one binding class; each wraps a different view, item_value
   * through item_value3.
   */
  @NonNull
  public final ItemImageNameBinding itemValue;

  @NonNull
  public final ItemImageNameBinding itemValue1;

  @NonNull
  public final ItemImageNameBinding itemValue2;

  @NonNull
  public final ItemImageNameBinding itemValue3;

  @NonNull
  public final RelativeLayout layoutChart;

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

  /**
   * Typed as ConstraintLayout; findChildViewById is generic, so if the view with this id has
   * another type the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rlSelectStep;

  @NonNull
  public final NestedScrollView stepScrollView;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TitleBarBinding2 titleLayoutNew;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSelectStep;

  @NonNull
  public final TextView tvTimeRange;

  @NonNull
  public final ConstraintLayout viewChart;

  /**
   * Takes every view already resolved; the order of parameters must match the call at the end of
   * bind, since many share a type and a swap would compile.
   */
  public ActivityHrvLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull HRVChartView barChartView, @NonNull ItemsPanelBinding card2Layout,
      @NonNull CardView cardView, @NonNull CardView cardView1, @NonNull CardView cardView2,
      @NonNull ConstraintLayout constraintLayoutValue,
      @NonNull ConstraintLayout constraintLayoutValue1,
      @NonNull ConstraintLayout constraintLayoutValue2,
      @NonNull ConstraintLayout constraintLayoutValue3, @NonNull ImageButton ibLastDate,
      @NonNull ImageButton ibNextDate, @NonNull ItemImageNameBinding itemValue,
      @NonNull ItemImageNameBinding itemValue1, @NonNull ItemImageNameBinding itemValue2,
      @NonNull ItemImageNameBinding itemValue3, @NonNull RelativeLayout layoutChart,
      @NonNull RadioButton rbDay, @NonNull RadioButton rbMonth, @NonNull RadioButton rbWeek,
      @NonNull RadioButton rbYear, @NonNull RadioGroup rgDate,
      @NonNull ConstraintLayout rlSelectStep, @NonNull NestedScrollView stepScrollView,
      @NonNull TextView textView9, @NonNull TitleBarBinding2 titleLayoutNew,
      @NonNull TextView tvDate, @NonNull TextView tvSelectStep, @NonNull TextView tvTimeRange,
      @NonNull ConstraintLayout viewChart) {
    this.rootView = rootView;
    this.barChartView = barChartView;
    this.card2Layout = card2Layout;
    this.cardView = cardView;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.constraintLayoutValue = constraintLayoutValue;
    this.constraintLayoutValue1 = constraintLayoutValue1;
    this.constraintLayoutValue2 = constraintLayoutValue2;
    this.constraintLayoutValue3 = constraintLayoutValue3;
    this.ibLastDate = ibLastDate;
    this.ibNextDate = ibNextDate;
    this.itemValue = itemValue;
    this.itemValue1 = itemValue1;
    this.itemValue2 = itemValue2;
    this.itemValue3 = itemValue3;
    this.layoutChart = layoutChart;
    this.rbDay = rbDay;
    this.rbMonth = rbMonth;
    this.rbWeek = rbWeek;
    this.rbYear = rbYear;
    this.rgDate = rgDate;
    this.rlSelectStep = rlSelectStep;
    this.stepScrollView = stepScrollView;
    this.textView9 = textView9;
    this.titleLayoutNew = titleLayoutNew;
    this.tvDate = tvDate;
    this.tvSelectStep = tvSelectStep;
    this.tvTimeRange = tvTimeRange;
    this.viewChart = viewChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHrvLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHrvLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand after inflating, which keeps the layout's root as the result;
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_hrv_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHrvLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so after a break it holds the first failed id; e.g. if
    // item_value2 is missing, the earlier views are found and bound, id is R.id.item_value2 and
    // nothing is constructed.
    missingId: {
      id = R.id.barChartView;
      HRVChartView barChartView = ViewBindings.findChildViewById(rootView, id);
      if (barChartView == null) {
        break missingId;
      }

      id = R.id.card2_layout;
      View card2Layout = ViewBindings.findChildViewById(rootView, id);
      if (card2Layout == null) {
        break missingId;
      }
      // Binding the panel happens as soon as it is found, so a failure inside that bind surfaces
      // before later ids are checked.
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

      // The four item_value lookups run in order 0 to 3; each is bound at once, so a missing later
      // one discards the bindings already made.
      id = R.id.item_value;
      View itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemValue = ItemImageNameBinding.bind(itemValue);

      id = R.id.item_value1;
      View itemValue1 = ViewBindings.findChildViewById(rootView, id);
      if (itemValue1 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemValue1 = ItemImageNameBinding.bind(itemValue1);

      id = R.id.item_value2;
      View itemValue2 = ViewBindings.findChildViewById(rootView, id);
      if (itemValue2 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemValue2 = ItemImageNameBinding.bind(itemValue2);

      id = R.id.item_value3;
      View itemValue3 = ViewBindings.findChildViewById(rootView, id);
      if (itemValue3 == null) {
        break missingId;
      }
      ItemImageNameBinding binding_itemValue3 = ItemImageNameBinding.bind(itemValue3);

      id = R.id.layoutChart;
      RelativeLayout layoutChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutChart == null) {
        break missingId;
      }

      // The four radio buttons are checked separately from rg_date, so each must exist under its
      // own id even if they sit inside that group.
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

      // Typed as RadioGroup; a view of another class under rg_date fails the assignment with
      // ClassCastException rather than returning null.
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

      // Typed as NestedScrollView; the same type rule as the other lookups applies.
      id = R.id.step_scroll_view;
      NestedScrollView stepScrollView = ViewBindings.findChildViewById(rootView, id);
      if (stepScrollView == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // The title view here uses the app's R.id.title_layout_new and is wrapped by
      // TitleBarBinding2, a different class from TitleBarBinding.
      id = R.id.title_layout_new;
      View titleLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutNew == null) {
        break missingId;
      }
      TitleBarBinding2 binding_titleLayoutNew = TitleBarBinding2.bind(titleLayoutNew);

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      // This is the last check, so the constructor below runs only after every child was found.
      id = R.id.viewChart;
      ConstraintLayout viewChart = ViewBindings.findChildViewById(rootView, id);
      if (viewChart == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a ConstraintLayout; arguments follow the
      // constructor's order, with the nested bindings passed in place of their views.
      return new ActivityHrvLayoutBinding((ConstraintLayout) rootView, barChartView,
          binding_card2Layout, cardView, cardView1, cardView2, constraintLayoutValue,
          constraintLayoutValue1, constraintLayoutValue2, constraintLayoutValue3, ibLastDate,
          ibNextDate, binding_itemValue, binding_itemValue1, binding_itemValue2, binding_itemValue3,
          layoutChart, rbDay, rbMonth, rbWeek, rbYear, rgDate, rlSelectStep, stepScrollView,
          textView9, binding_titleLayoutNew, tvDate, tvSelectStep, tvTimeRange, viewChart);
    }
    // Only reachable by a break; the message carries the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
