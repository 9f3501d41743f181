/*
 * Binds a small tip layout made of an icon and a text inside a ConstraintLayout. Only bind is
 * offered: it requires iv_icon and tv_tip, in that order, and throws NullPointerException naming
 * the first one missing. tvTip is set to the same TextView as tipText, so either name reaches one
 * view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class TipViewBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final ImageView iconImage;
   @NonNull
   public final TextView tipText;

   @NonNull
   public final TextView tvTip;

   /**
    * Only three views are passed in. tvTip is filled from tipText rather than from its own
    * parameter.
    */
   public TipViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage, @NonNull TextView tipText) {
      this.rootLayout = rootLayout;
      this.iconImage = iconImage;
      this.tipText = tipText;
      this.tvTip = this.tipText;
   }

   @NonNull
   public static TipViewBinding bind(@NonNull View rootView) {
      int id;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
      if (iconImage == null) {
         id = R.id.iv_icon;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      TextView tipText = ViewBindings.findChildViewById(rootView, R.id.tv_tip);
      if (tipText == null) {
         id = R.id.tv_tip;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // The root is cast after both lookups succeed. A root of another type throws
      // ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new TipViewBinding(rootLayout, iconImage, tipText);
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
