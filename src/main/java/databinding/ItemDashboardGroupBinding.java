/*
 * Inflates or wraps the item_dashboard_group layout and holds typed references to its root and
 * three child views. inflate builds the view tree and hands it to bind. bind looks up each
 * required child by id in a fixed order and throws NullPointerException naming the first one
 * absent. The binding is constructed only when all three are found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

/**
 * Holds the views of item_dashboard_group: a group title with its "more" link over a row of
 * dashboards.
 */
public final class ItemDashboardGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  /**
   * Takes views that were already found; bind reaches it only after checking that none is null.
   */
  public ItemDashboardGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMore,
      @NonNull RecyclerView recycler,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.llMore = llMore;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent nothing is attached, and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so inflate returns the root itself; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardGroupBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with its id in id.
    int id;
    missingId: {
      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemDashboardGroupBinding((LinearLayout) rootView, llMore, recycler, title);
    }
    // getResourceName turns the int id into its package:type/name form for the message, for
    // example a name ending in id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
