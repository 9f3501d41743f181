/*
 * Binds the activity_ecg_all_data_layout tree. Two included layouts get their own bindings:
 * StatisticalChartBinding for dataViewIncluded and TitleBarBinding2 for include_title. The cards,
 * the list and the scroll container are looked up directly by id. bind checks each id in turn and
 * throws on the first missing one, so a caller gets either a complete binding or an exception.
 * inflate produces the tree and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class EcgAllDataBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   /**
    * Exposed as summary, although the layout id is dataViewIncluded and the constructor parameter
    * is named dataView.
    */
   @NonNull
   public final StatisticalChartBinding summary;
   @NonNull
   public final CardView fractionCard;
   @NonNull
   public final TitleBarBinding2 titleBar;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final NestedScrollView scrollView;
   @NonNull
   public final CardView sleepFractionCard;

   /**
    * Argument order matters. The second argument is the chart binding, the fourth is the title bar
    * binding and the fifth is the RecyclerView stored as recyclerView.
    */
   public EcgAllDataBinding(@NonNull ConstraintLayout rootLayout, @NonNull StatisticalChartBinding dataView, @NonNull CardView fractionCard, @NonNull TitleBarBinding2 titleBar, @NonNull RecyclerView reportList, @NonNull NestedScrollView scrollView, @NonNull CardView sleepFractionCard) {
      this.rootLayout = rootLayout;
      this.summary = dataView;
      this.fractionCard = fractionCard;
      this.titleBar = titleBar;
      this.recyclerView = reportList;
      this.scrollView = scrollView;
      this.sleepFractionCard = sleepFractionCard;
   }

   @NonNull
   public static EcgAllDataBinding bind(@NonNull View rootView) {
      // Holds the failing id only long enough to build the exception message through
      // getResourceName.
      int id;
      View dataView = ViewBindings.findChildViewById(rootView, R.id.dataViewIncluded);
      if (dataView == null) {
         id = R.id.dataViewIncluded;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // StatisticalChartBinding.bind receives the included layout's root, so anything it requires
      // inside is checked there, not here.
      StatisticalChartBinding dataViewBind = StatisticalChartBinding.bind(dataView);
      CardView fractionCard = ViewBindings.findChildViewById(rootView, R.id.fraction_card);
      if (fractionCard == null) {
         id = R.id.fraction_card;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      View titleBar = ViewBindings.findChildViewById(rootView, R.id.include_title);
      if (titleBar == null) {
         id = R.id.include_title;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      TitleBarBinding2 titleBarBind = TitleBarBinding2.bind(titleBar);
      // The id is rv_report_list, but the field that receives it is recyclerView.
      RecyclerView reportList = ViewBindings.findChildViewById(rootView, R.id.rv_report_list);
      if (reportList == null) {
         id = R.id.rv_report_list;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
         id = R.id.scroll_view;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // The id carries a trailing 1 (sleep_fraction_card1), while the field name does not.
      CardView sleepFractionCard = ViewBindings.findChildViewById(rootView, R.id.sleep_fraction_card1);
      if (sleepFractionCard == null) {
         id = R.id.sleep_fraction_card1;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // The root is cast only after all six lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new EcgAllDataBinding(rootLayout, dataViewBind, fractionCard, titleBarBind, reportList, scrollView, sleepFractionCard);
   }

   @NonNull
   public static EcgAllDataBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates without a parent and without attaching.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static EcgAllDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false even when attachToParent is true. The addView call that follows
      // requires parent to be non-null.
      View root = inflater.inflate(R.layout.activity_ecg_all_data_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
