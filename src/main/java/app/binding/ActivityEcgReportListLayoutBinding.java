/*
 * Binds the ECG report list screen. inflate creates R.layout.activity_ecg_report_list_layout, and
 * bind finds the message text, the no_data container, the report RecyclerView and the title bar,
 * then stores them in final fields. Field names differ from the ids: no_data is kept as emptyView
 * and rv_report_list as recyclerView, while the title view is wrapped by TitleBarBinding.bind. Any
 * missing child makes bind throw a NullPointerException with the resource name, so no partly
 * filled holder is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class ActivityEcgReportListLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBarBinding titleBar;

  public ActivityEcgReportListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageTv, @NonNull LinearLayout noData,
      @NonNull RecyclerView rvReportList, @NonNull TitleBarBinding titleLayout) {
    this.rootView = rootView;
    this.messageTv = messageTv;
    this.emptyView = noData;
    this.recyclerView = rvReportList;
    this.titleBar = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcgReportListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcgReportListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the root, not the parent, comes back; with attachToParent
    // true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_ecg_report_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcgReportListLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it on the first child not found in the
    // tree.
    missingId: {
      id = R.id.message_tv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.no_data;
      LinearLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.rv_report_list;
      RecyclerView rvReportList = ViewBindings.findChildViewById(rootView, id);
      if (rvReportList == null) {
        break missingId;
      }

      // The title is searched under androidx.loader.R.id.title, not an id from the app's R class;
      // its view is then wrapped by TitleBarBinding.bind.
      id = androidx.loader.R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBarBinding binding_title = TitleBarBinding.bind(title);

      // Casting requires the layout's root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown after the children were found.
      return new ActivityEcgReportListLayoutBinding((ConstraintLayout) rootView, messageTv, noData,
          rvReportList, binding_title);
    }
    // Only reached by a break; the id's resource name is put in the message so the absent view can
    // be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
