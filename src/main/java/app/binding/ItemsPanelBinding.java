/*
 * Wraps an inflated items_panel: a title text and six included rows, each wrapped in its own
 * ItemPanelRowBinding. bind looks up the title, then finds each row view by its include id and
 * hands it to ItemPanelRowBinding.bind, so the whole tree is checked in one call. A missing title
 * or row view ends the labelled block and throws here. A row that is present but lacks one of its
 * own children throws from the nested bind instead, naming that child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

/**
 * Holds the views of items_panel: a title over six value rows (recent, max, average, min,
 * abnormal events, measure count).
 */
public final class ItemsPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each row field is a separate binding whose views live under that row's root, so writing
   * recentItem.tvValue changes only the recent row.
   */
  @NonNull
  public final ItemPanelRowBinding recentItem;

  @NonNull
  public final ItemPanelRowBinding maxItem;

  @NonNull
  public final ItemPanelRowBinding averageItem;

  @NonNull
  public final ItemPanelRowBinding minItem;

  @NonNull
  public final ItemPanelRowBinding abnormalItem;

  @NonNull
  public final ItemPanelRowBinding measureItem;

  /**
   * Takes already-built row bindings; nothing here checks that they belong under rootView.
   */
  public ItemsPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull ItemPanelRowBinding recentItem,
      @NonNull ItemPanelRowBinding maxItem,
      @NonNull ItemPanelRowBinding averageItem,
      @NonNull ItemPanelRowBinding minItem,
      @NonNull ItemPanelRowBinding abnormalItem,
      @NonNull ItemPanelRowBinding measureItem) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.recentItem = recentItem;
    this.maxItem = maxItem;
    this.averageItem = averageItem;
    this.minItem = minItem;
    this.abnormalItem = abnormalItem;
    this.measureItem = measureItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so inflate returns the root itself; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.items_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsPanelBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with its id in id.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.recent_item;
      // The row is looked up as a plain View because it is an included layout; its class is
      // checked only by the cast inside ItemPanelRowBinding.bind.
      View recentItemView = ViewBindings.findChildViewById(rootView, id);
      if (recentItemView == null) {
        break missingId;
      }
      // Runs before the next row is looked up, so a fault inside the recent row surfaces before
      // any later row is searched.
      ItemPanelRowBinding recentItem = ItemPanelRowBinding.bind(recentItemView);

      id = R.id.max_item;
      View maxItemView = ViewBindings.findChildViewById(rootView, id);
      if (maxItemView == null) {
        break missingId;
      }
      ItemPanelRowBinding maxItem = ItemPanelRowBinding.bind(maxItemView);

      id = R.id.average_item;
      View averageItemView = ViewBindings.findChildViewById(rootView, id);
      if (averageItemView == null) {
        break missingId;
      }
      ItemPanelRowBinding averageItem = ItemPanelRowBinding.bind(averageItemView);

      id = R.id.min_item;
      View minItemView = ViewBindings.findChildViewById(rootView, id);
      if (minItemView == null) {
        break missingId;
      }
      ItemPanelRowBinding minItem = ItemPanelRowBinding.bind(minItemView);

      id = R.id.abnormal_item;
      View abnormalItemView = ViewBindings.findChildViewById(rootView, id);
      if (abnormalItemView == null) {
        break missingId;
      }
      ItemPanelRowBinding abnormalItem = ItemPanelRowBinding.bind(abnormalItemView);

      id = R.id.measure_item;
      View measureItemView = ViewBindings.findChildViewById(rootView, id);
      if (measureItemView == null) {
        break missingId;
      }
      ItemPanelRowBinding measureItem = ItemPanelRowBinding.bind(measureItemView);

      // Reached only when the title and all six rows have bound; the root must be a LinearLayout
      // for this cast.
      return new ItemsPanelBinding((LinearLayout) rootView, tvTitle, recentItem, maxItem, averageItem, minItem, abnormalItem, measureItem);
    }
    // Only a missing title or row view arrives here. For example, id is R.id.min_item when the min
    // row's include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
