/*
 * Binds an existing ConstraintLayout that holds a RuleView and a title TextView. There is no
 * inflate method, so callers supply the view. bind casts the root first, then resolves the
 * RuleView and the title, and throws with the missing id's name if either is absent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.ruleview.RuleView;

/**
 * An {@link ViewBinding} implementation for a layout holding a {@link RuleView} with a title.
 */
public final class RuleViewBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same ConstraintLayout as rootView, since bind passes the cast root twice.
   */
  @NonNull
  public final ConstraintLayout clRvContainer;

  @NonNull
  public final RuleView rv;

  @NonNull
  public final TextView tvTitle;

  public RuleViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull RuleView rv, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clRvContainer = container;
    this.rv = rv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup. A wrong root type therefore fails with
      // ClassCastException rather than with the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.rv;
      RuleView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both layout arguments are the root itself.
      return new RuleViewBinding(container, container, rv, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
