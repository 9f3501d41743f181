/*
 * Collects the views of a statistics layout into one object: a pie chart, two Flow helpers,
 * twenty-five legend entries and three value texts. Only bind is offered, so the caller must
 * already have the root view. bind looks up each required child by id in a fixed order, wraps
 * every legend entry in CircleItemBinding, and stops at the first missing id with an error naming
 * it. The constructor receives the results by position, and getRoot returns the LinearLayout the
 * binding was built from.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.solriza.gaofit.R;

/**
 * Every field is final and set once in the constructor, and all are annotated as never null.
 */
public final class StatisticalChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the MPAndroidChart PieChart; chart is the first id bind checks, so its absence is
   * reported before anything else.
   */
  @NonNull
  public final PieChart pieChart;

  /**
   * Refers to the root view itself, not to a child, so it is always the same object as rootView.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Both Flow helpers are required, and bind fails if either id is absent.
   */
  @NonNull
  public final Flow flow1;

  @NonNull
  public final Flow flow2;

  /**
   * Legend fields are declared in text order of their numbers (1, 10 to 19, 2, 20 to 25, then 3 to
   * 9). The constructor takes them in the same order, so a new entry must be inserted at the
   * matching position in both.
   */
  @NonNull
  public final CircleItemBinding legendItem1;

  @NonNull
  public final CircleItemBinding legendItem10;

  @NonNull
  public final CircleItemBinding legendItem11;

  @NonNull
  public final CircleItemBinding legendItem12;

  @NonNull
  public final CircleItemBinding legendItem13;

  @NonNull
  public final CircleItemBinding legendItem14;

  @NonNull
  public final CircleItemBinding legendItem15;

  @NonNull
  public final CircleItemBinding legendItem16;

  @NonNull
  public final CircleItemBinding legendItem17;

  @NonNull
  public final CircleItemBinding legendItem18;

  @NonNull
  public final CircleItemBinding legendItem19;

  @NonNull
  public final CircleItemBinding legendItem2;

  @NonNull
  public final CircleItemBinding legendItem20;

  @NonNull
  public final CircleItemBinding legendItem21;

  @NonNull
  public final CircleItemBinding legendItem22;

  @NonNull
  public final CircleItemBinding legendItem23;

  @NonNull
  public final CircleItemBinding legendItem24;

  @NonNull
  public final CircleItemBinding legendItem25;

  @NonNull
  public final CircleItemBinding legendItem3;

  @NonNull
  public final CircleItemBinding legendItem4;

  @NonNull
  public final CircleItemBinding legendItem5;

  @NonNull
  public final CircleItemBinding legendItem6;

  @NonNull
  public final CircleItemBinding legendItem7;

  @NonNull
  public final CircleItemBinding legendItem8;

  @NonNull
  public final CircleItemBinding legendItem9;

  /**
   * Found by id among the root's children, so it is a different view from container even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout statisticalChartLayout;

  /**
   * Each text field comes from an id with a _value suffix: tv_abnormal_value, tv_normal_value and
   * tv_total_value.
   */
  @NonNull
  public final TextView tvAbnormal;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvTotal;

  /**
   * Arguments are positional and many share the type CircleItemBinding, so swapping two of them
   * still compiles but stores the wrong legend entry in a field.
   */
  public StatisticalChartBinding(@NonNull LinearLayout rootView, @NonNull PieChart chart,
      @NonNull LinearLayout container, @NonNull Flow flow1, @NonNull Flow flow2,
      @NonNull CircleItemBinding item1, @NonNull CircleItemBinding item10,
      @NonNull CircleItemBinding item11, @NonNull CircleItemBinding item12,
      @NonNull CircleItemBinding item13, @NonNull CircleItemBinding item14,
      @NonNull CircleItemBinding item15, @NonNull CircleItemBinding item16,
      @NonNull CircleItemBinding item17, @NonNull CircleItemBinding item18,
      @NonNull CircleItemBinding item19, @NonNull CircleItemBinding item2,
      @NonNull CircleItemBinding item20, @NonNull CircleItemBinding item21,
      @NonNull CircleItemBinding item22, @NonNull CircleItemBinding item23,
      @NonNull CircleItemBinding item24, @NonNull CircleItemBinding item25,
      @NonNull CircleItemBinding item3, @NonNull CircleItemBinding item4,
      @NonNull CircleItemBinding item5, @NonNull CircleItemBinding item6,
      @NonNull CircleItemBinding item7, @NonNull CircleItemBinding item8,
      @NonNull CircleItemBinding item9,
      @NonNull LinearLayout statisticalChartLayout, @NonNull TextView tvAbnormalValue,
      @NonNull TextView tvNormalValue, @NonNull TextView tvTotalValue) {
    this.rootView = rootView;
    this.pieChart = chart;
    this.container = container;
    this.flow1 = flow1;
    this.flow2 = flow2;
    this.legendItem1 = item1;
    this.legendItem10 = item10;
    this.legendItem11 = item11;
    this.legendItem12 = item12;
    this.legendItem13 = item13;
    this.legendItem14 = item14;
    this.legendItem15 = item15;
    this.legendItem16 = item16;
    this.legendItem17 = item17;
    this.legendItem18 = item18;
    this.legendItem19 = item19;
    this.legendItem2 = item2;
    this.legendItem20 = item20;
    this.legendItem21 = item21;
    this.legendItem22 = item22;
    this.legendItem23 = item23;
    this.legendItem24 = item24;
    this.legendItem25 = item25;
    this.legendItem3 = item3;
    this.legendItem4 = item4;
    this.legendItem5 = item5;
    this.legendItem6 = item6;
    this.legendItem7 = item7;
    this.legendItem8 = item8;
    this.legendItem9 = item9;
    this.statisticalChartLayout = statisticalChartLayout;
    this.tvAbnormal = tvAbnormalValue;
    this.tvNormal = tvNormalValue;
    this.tvTotal = tvTotalValue;
  }

  /**
   * Returns the root LinearLayout, the same object held by container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be the LinearLayout root of the statistics layout; every child looked up
   * below must be present, or a NullPointerException is thrown.
   */
  @NonNull
  public static StatisticalChartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null from any lookup breaks out of this labeled block, so later lookups and the
    // constructor are skipped and control falls to the error at the end.
    missingId: {
      id = R.id.chart;
      PieChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      // The container is the root cast directly rather than looked up; a root that is not a
      // LinearLayout throws ClassCastException here, after chart has already been found.
      LinearLayout container = (LinearLayout) rootView;

      // Flows are looked up after the cast, so with a wrong root type a missing flow1 is never
      // reported.
      id = R.id.flow1;
      Flow flow1 = ViewBindings.findChildViewById(rootView, id);
      if (flow1 == null) {
        break missingId;
      }

      id = R.id.flow2;
      Flow flow2 = ViewBindings.findChildViewById(rootView, id);
      if (flow2 == null) {
        break missingId;
      }

      // Each legend entry is found as a plain View and then passed to CircleItemBinding.bind to
      // get that entry's own binding.
      id = R.id.item1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      CircleItemBinding binding_item1 = CircleItemBinding.bind(item1);

      id = R.id.item10;
      View item10 = ViewBindings.findChildViewById(rootView, id);
      if (item10 == null) {
        break missingId;
      }
      CircleItemBinding binding_item10 = CircleItemBinding.bind(item10);

      id = R.id.item11;
      View item11 = ViewBindings.findChildViewById(rootView, id);
      if (item11 == null) {
        break missingId;
      }
      CircleItemBinding binding_item11 = CircleItemBinding.bind(item11);

      id = R.id.item12;
      View item12 = ViewBindings.findChildViewById(rootView, id);
      if (item12 == null) {
        break missingId;
      }
      CircleItemBinding binding_item12 = CircleItemBinding.bind(item12);

      id = R.id.item13;
      View item13 = ViewBindings.findChildViewById(rootView, id);
      if (item13 == null) {
        break missingId;
      }
      CircleItemBinding binding_item13 = CircleItemBinding.bind(item13);

      id = R.id.item14;
      View item14 = ViewBindings.findChildViewById(rootView, id);
      if (item14 == null) {
        break missingId;
      }
      CircleItemBinding binding_item14 = CircleItemBinding.bind(item14);

      id = R.id.item15;
      View item15 = ViewBindings.findChildViewById(rootView, id);
      if (item15 == null) {
        break missingId;
      }
      CircleItemBinding binding_item15 = CircleItemBinding.bind(item15);

      id = R.id.item16;
      View item16 = ViewBindings.findChildViewById(rootView, id);
      if (item16 == null) {
        break missingId;
      }
      CircleItemBinding binding_item16 = CircleItemBinding.bind(item16);

      id = R.id.item17;
      View item17 = ViewBindings.findChildViewById(rootView, id);
      if (item17 == null) {
        break missingId;
      }
      CircleItemBinding binding_item17 = CircleItemBinding.bind(item17);

      id = R.id.item18;
      View item18 = ViewBindings.findChildViewById(rootView, id);
      if (item18 == null) {
        break missingId;
      }
      CircleItemBinding binding_item18 = CircleItemBinding.bind(item18);

      id = R.id.item19;
      View item19 = ViewBindings.findChildViewById(rootView, id);
      if (item19 == null) {
        break missingId;
      }
      CircleItemBinding binding_item19 = CircleItemBinding.bind(item19);

      // Lookups run in the same text order as the fields, so when item2 and item10 are both
      // missing, the error names item10 because it is checked first.
      id = R.id.item2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      CircleItemBinding binding_item2 = CircleItemBinding.bind(item2);

      id = R.id.item20;
      View item20 = ViewBindings.findChildViewById(rootView, id);
      if (item20 == null) {
        break missingId;
      }
      CircleItemBinding binding_item20 = CircleItemBinding.bind(item20);

      id = R.id.item21;
      View item21 = ViewBindings.findChildViewById(rootView, id);
      if (item21 == null) {
        break missingId;
      }
      CircleItemBinding binding_item21 = CircleItemBinding.bind(item21);

      id = R.id.item22;
      View item22 = ViewBindings.findChildViewById(rootView, id);
      if (item22 == null) {
        break missingId;
      }
      CircleItemBinding binding_item22 = CircleItemBinding.bind(item22);

      id = R.id.item23;
      View item23 = ViewBindings.findChildViewById(rootView, id);
      if (item23 == null) {
        break missingId;
      }
      CircleItemBinding binding_item23 = CircleItemBinding.bind(item23);

      id = R.id.item24;
      View item24 = ViewBindings.findChildViewById(rootView, id);
      if (item24 == null) {
        break missingId;
      }
      CircleItemBinding binding_item24 = CircleItemBinding.bind(item24);

      id = R.id.item25;
      View item25 = ViewBindings.findChildViewById(rootView, id);
      if (item25 == null) {
        break missingId;
      }
      // item25 is the highest legend number; the lookups then wrap back to item3 through item9,
      // following text order rather than numeric order.
      CircleItemBinding binding_item25 = CircleItemBinding.bind(item25);

      id = R.id.item3;
      View item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }
      CircleItemBinding binding_item3 = CircleItemBinding.bind(item3);

      id = R.id.item4;
      View item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }
      CircleItemBinding binding_item4 = CircleItemBinding.bind(item4);

      id = R.id.item5;
      View item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }
      CircleItemBinding binding_item5 = CircleItemBinding.bind(item5);

      id = R.id.item6;
      View item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }
      CircleItemBinding binding_item6 = CircleItemBinding.bind(item6);

      id = R.id.item7;
      View item7 = ViewBindings.findChildViewById(rootView, id);
      if (item7 == null) {
        break missingId;
      }
      CircleItemBinding binding_item7 = CircleItemBinding.bind(item7);

      id = R.id.item8;
      View item8 = ViewBindings.findChildViewById(rootView, id);
      if (item8 == null) {
        break missingId;
      }
      CircleItemBinding binding_item8 = CircleItemBinding.bind(item8);

      id = R.id.item9;
      View item9 = ViewBindings.findChildViewById(rootView, id);
      if (item9 == null) {
        break missingId;
      }
      CircleItemBinding binding_item9 = CircleItemBinding.bind(item9);

      // Checked after all legend entries, so a missing legend entry is reported before a missing
      // statistical_chart_layout.
      id = R.id.statistical_chart_layout;
      LinearLayout statisticalChartLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticalChartLayout == null) {
        break missingId;
      }

      // The three value texts are the last lookups, so reaching the constructor means all
      // thirty-two ids checked in this block were found.
      id = R.id.tv_abnormal_value;
      TextView tvAbnormalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAbnormalValue == null) {
        break missingId;
      }

      id = R.id.tv_normal_value;
      TextView tvNormalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalValue == null) {
        break missingId;
      }

      id = R.id.tv_total_value;
      TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      // rootView is cast a second time here and is also passed as container, so the first and
      // third arguments are the same LinearLayout.
      return new StatisticalChartBinding((LinearLayout) rootView, chart, container, flow1, flow2,
          binding_item1, binding_item10, binding_item11, binding_item12, binding_item13,
          binding_item14, binding_item15, binding_item16, binding_item17, binding_item18,
          binding_item19, binding_item2, binding_item20, binding_item21, binding_item22,
          binding_item23, binding_item24, binding_item25, binding_item3, binding_item4,
          binding_item5, binding_item6, binding_item7, binding_item8, binding_item9,
          statisticalChartLayout, tvAbnormalValue, tvNormalValue, tvTotalValue);
    }
    // id keeps the value of the lookup that failed, and getResourceName turns it into the full
    // resource name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a plain NullPointerException, so callers cannot tell it apart from
    // other null errors by type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
