/*
 * Binds the views of the item_order layout, whose root is a CardView holding two MaterialButtons,
 * a ConstraintLayout, a Flow, an ImageView, a RoundImageView and five TextViews, into final
 * fields. inflate builds the view tree from that layout, optionally adds it to a parent, and hands
 * the root to bind. bind finds each required child by id, in field order, and throws on the first
 * absent one. The binding only holds references and sets no text or listeners itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;
import com.solriza.gaofit.view.RoundImageView;

public final class OrderItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final RoundImageView rivPreview;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  public OrderItemBinding(@NonNull CardView rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull ConstraintLayout constraintLayout,
      @NonNull Flow flow, @NonNull ImageView ivMore, @NonNull RoundImageView rivPreview,
      @NonNull TextView tvAuthor, @NonNull TextView tvCreateTime, @NonNull TextView tvPrice,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.constraintLayout = constraintLayout;
    this.flow = flow;
    this.ivMore = ivMore;
    this.rivPreview = rivPreview;
    this.tvAuthor = tvAuthor;
    this.tvCreateTime = tvCreateTime;
    this.tvPrice = tvPrice;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so inflate returns the new root
    // rather than the parent; passing parent still lets the inflater build layout params for the
    // root from its layout_ attributes.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every one of the eleven ids to exist under rootView; lookups run in the order below,
   * so if both btn_cancel and tv_title are absent the exception names btn_cancel only.
   */
  @NonNull
  public static OrderItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // A view with the right id but another class passes the lookup and then fails the assignment
      // with ClassCastException, not the missing-view exception.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.riv_preview;
      RoundImageView rivPreview = ViewBindings.findChildViewById(rootView, id);
      if (rivPreview == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, so binding a tree with another root class throws
      // ClassCastException after all lookups succeeded.
      return new OrderItemBinding((CardView) rootView, btnCancel, btnConfirm, constraintLayout, flow,
          ivMore, rivPreview, tvAuthor, tvCreateTime, tvPrice, tvSubtitle, tvTitle);
    }
    // Reached only through a break, with id holding the id that failed; getResourceName turns it
    // into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
