/*
 * Wraps the ECG details screen layout in a typed holder. inflate creates the view tree from
 * R.layout.activity_ecg_details and hands its root to bind, which finds each required child by id
 * and passes them to the constructor. Two children, the included chart panel and the title bar,
 * are not stored as raw views: they go through StatisticalChartBinding.bind and
 * TitleBarBinding.bind, and those results fill summary and titleBar. A missing child ends bind
 * with a NullPointerException naming its resource, so a returned holder has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.EcgView;

public final class ActivityEcgDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final StatisticalChartBinding summary;

  @NonNull
  public final EcgView ecgView;

  @NonNull
  public final CardView fractionCard;

  @NonNull
  public final LinearLayout llHeart;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvAverage;

  /**
   * Stores the views without checking them; bind is the path that finds them in one tree and
   * rejects nulls first. Parameter names follow the layout ids while fields are shorter, e.g.
   * ecgShowView is kept as ecgView.
   */
  public ActivityEcgDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull StatisticalChartBinding dataViewIncluded, @NonNull EcgView ecgShowView,
      @NonNull CardView fractionCard, @NonNull LinearLayout llHeart,
      @NonNull TitleBarBinding titleLayout, @NonNull TextView tv1, @NonNull TextView tvAverage) {
    this.rootView = rootView;
    this.summary = dataViewIncluded;
    this.ecgView = ecgShowView;
    this.fractionCard = fractionCard;
    this.llHeart = llHeart;
    this.titleBar = titleLayout;
    this.tv1 = tv1;
    this.tvAverage = tvAverage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcgDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcgDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout's own root, not the parent,
    // while a non-null parent still supplies layout params. Attaching is then done by hand, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ecg_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcgDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so after a break id names exactly the failed lookup;
    // e.g. if ecg_show_view is absent, the chart panel is found and bound, id becomes
    // R.id.ecg_show_view and control jumps to the throw.
    missingId: {
      id = R.id.data_view_included;
      View dataViewIncluded = ViewBindings.findChildViewById(rootView, id);
      if (dataViewIncluded == null) {
        break missingId;
      }
      StatisticalChartBinding binding_dataViewIncluded = StatisticalChartBinding.bind(dataViewIncluded);

      id = R.id.ecg_show_view;
      EcgView ecgShowView = ViewBindings.findChildViewById(rootView, id);
      if (ecgShowView == null) {
        break missingId;
      }

      id = R.id.fraction_card;
      CardView fractionCard = ViewBindings.findChildViewById(rootView, id);
      if (fractionCard == null) {
        break missingId;
      }

      id = R.id.ll_heart;
      LinearLayout llHeart = ViewBindings.findChildViewById(rootView, id);
      if (llHeart == null) {
        break missingId;
      }

      // The title bar is searched under androidx.loader.R.id.title, an id from that library's
      // resources, not under the app's own R.id.
      id = androidx.loader.R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBarBinding binding_title = TitleBarBinding.bind(title);

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_average;
      TextView tvAverage = ViewBindings.findChildViewById(rootView, id);
      if (tvAverage == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type fails here with
      // ClassCastException even after all children were found.
      return new ActivityEcgDetailsBinding((LinearLayout) rootView, binding_dataViewIncluded,
          ecgShowView, fractionCard, llHeart, binding_title, tv1, tvAverage);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
