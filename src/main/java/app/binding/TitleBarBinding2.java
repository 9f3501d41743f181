/*
 * Binds a title bar made of a back ImageButton, an icon, an action text and a title text, found by
 * the ids ibBack, iv_icon, tv_action and tvTitleBarTitle. Other bindings call bind directly on the
 * root of an included title bar, and it throws NullPointerException on the first missing id. The
 * constructor takes the root plus four views but fills twelve more fields. Several fields are
 * aliases: backButton, back, btnBack and ivBack are one ImageButton, and the icon, action and
 * title fields form groups in the same way.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class TitleBarBinding2 implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final ImageButton backButton;
   @NonNull
   public final ImageButton back;
   @NonNull
   public final ImageButton btnBack;
   @NonNull
   public final ImageButton ivBack;
   @NonNull
   public final ImageView iconImage;
   @NonNull
   public final ImageView rightIcon;
   @NonNull
   public final TextView actionText;
   @NonNull
   public final TextView tvAction;
   /**
    * customDialButton is the tv_action TextView, the same object as actionText and tvAction.
    */
   @NonNull
   public final TextView customDialButton;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final TextView title;
   @NonNull
   public final TextView tvTitle;

   /**
    * Each alias is assigned from its source field, so every group points to one object. A listener
    * or text set through any alias affects all the names in its group.
    */
   public TitleBarBinding2(@NonNull ConstraintLayout rootLayout, @NonNull ImageButton backButton, @NonNull ImageView iconImage, @NonNull TextView actionText, @NonNull TextView titleText) {
      this.rootLayout = rootLayout;
      this.backButton = backButton;
      this.back = this.backButton;
      this.btnBack = this.backButton;
      this.ivBack = this.backButton;
      this.iconImage = iconImage;
      this.rightIcon = this.iconImage;
      this.actionText = actionText;
      this.tvAction = this.actionText;
      this.customDialButton = this.actionText;
      this.titleText = titleText;
      this.title = this.titleText;
      this.tvTitle = this.titleText;
   }

   @NonNull
   public static TitleBarBinding2 bind(@NonNull View rootView) {
      int id;
      // ibBack is checked first, so a title bar missing several views reports this one.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.ibBack);
      if (backButton == null) {
         id = R.id.ibBack;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
      if (iconImage == null) {
         id = R.id.iv_icon;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      TextView actionText = ViewBindings.findChildViewById(rootView, R.id.tv_action);
      if (actionText == null) {
         id = R.id.tv_action;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // The title comes from tvTitleBarTitle. title and tvTitle are not separate views.
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitleBarTitle);
      if (titleText == null) {
         id = R.id.tvTitleBarTitle;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // The root is cast last, once all four views are found. A root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new TitleBarBinding2(rootLayout, backButton, iconImage, actionText, titleText);
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
