/*
 * Turns the activity_dashboard_detail layout into a binding that holds its buttons, image, texts,
 * size row, barrier and included title bar. inflate creates the tree and passes the root to bind.
 * bind checks nine child ids in a fixed order: barrier, btn_ad, btn_option, imgvDashboard,
 * include_title, ll_size, tv_content, tvName and tvSize. It stops at the first one that is absent
 * by throwing NullPointerException. Only when every lookup succeeds is the object built, so no
 * field of a returned binding is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;

public final class DashboardDetailBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   /**
    * A ConstraintLayout Barrier is a virtual helper whose position follows the views it
    * references. It is still required and bound like any other child.
    */
   @NonNull
   public final Barrier barrier;
   @NonNull
   public final MaterialButton btnAd;
   @NonNull
   public final MaterialButton btnOption;
   @NonNull
   public final ImageView dashboardImage;
   @NonNull
   public final TitleBarBinding2 titleBar;
   @NonNull
   public final LinearLayout llSize;
   @NonNull
   public final ConstraintLayout contentLayout;
   @NonNull
   public final TextView contentText;
   @NonNull
   public final TextView tvName;
   @NonNull
   public final TextView sizeText;

   /**
    * Parameter names differ from field names: adButton goes to btnAd, optionButton to btnOption,
    * sizeLayout to llSize and nameText to tvName. Match arguments by position, not by name.
    */
   public DashboardDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull Barrier barrier, @NonNull MaterialButton adButton, @NonNull MaterialButton optionButton, @NonNull ImageView dashboardImage, @NonNull TitleBarBinding2 titleBar, @NonNull LinearLayout sizeLayout, @NonNull ConstraintLayout contentLayout, @NonNull TextView contentText, @NonNull TextView nameText, @NonNull TextView sizeText) {
      this.rootLayout = rootLayout;
      this.barrier = barrier;
      this.btnAd = adButton;
      this.btnOption = optionButton;
      this.dashboardImage = dashboardImage;
      this.titleBar = titleBar;
      this.llSize = sizeLayout;
      this.contentLayout = contentLayout;
      this.contentText = contentText;
      this.tvName = nameText;
      this.sizeText = sizeText;
   }

   @NonNull
   public static DashboardDetailBinding bind(@NonNull View rootView) {
      // Only written just before a throw. For example, if btn_ad is missing, getResourceName turns
      // its id into the entry name that ends the message.
      int id;
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
         id = R.id.barrier;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      MaterialButton adButton = ViewBindings.findChildViewById(rootView, R.id.btn_ad);
      if (adButton == null) {
         id = R.id.btn_ad;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      MaterialButton optionButton = ViewBindings.findChildViewById(rootView, R.id.btn_option);
      if (optionButton == null) {
         id = R.id.btn_option;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // The generic lookup is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException.
      ImageView dashboardImage = ViewBindings.findChildViewById(rootView, R.id.imgvDashboard);
      if (dashboardImage == null) {
         id = R.id.imgvDashboard;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // This lookup returns a plain View, which TitleBarBinding2.bind then wraps. That call runs
      // its own required-id checks on the title bar's children.
      View titleBar = ViewBindings.findChildViewById(rootView, R.id.include_title);
      if (titleBar == null) {
         id = R.id.include_title;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      TitleBarBinding2 titleBarBind = TitleBarBinding2.bind(titleBar);
      LinearLayout sizeLayout = ViewBindings.findChildViewById(rootView, R.id.ll_size);
      if (sizeLayout == null) {
         id = R.id.ll_size;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // The root is cast partway through the lookups, so a root of the wrong type fails here
      // before tv_content, tvName and tvSize are checked. rootLayout later references the same
      // object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      TextView contentText = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (contentText == null) {
         id = R.id.tv_content;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      TextView nameText = ViewBindings.findChildViewById(rootView, R.id.tvName);
      if (nameText == null) {
         id = R.id.tvName;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      TextView sizeText = ViewBindings.findChildViewById(rootView, R.id.tvSize);
      if (sizeText == null) {
         id = R.id.tvSize;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // This second cast of the root cannot fail once the cast for contentLayout has passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new DashboardDetailBinding(rootLayout, barrier, adButton, optionButton, dashboardImage, titleBarBind, sizeLayout, contentLayout, contentText, nameText, sizeText);
   }

   @NonNull
   public static DashboardDetailBinding inflate(@NonNull LayoutInflater inflater) {
      // The root is inflated without a parent, so it has no parent-derived layout params and stays
      // detached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DashboardDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // parent only supplies layout params here. When attachToParent is true, the root is added
      // with addView, which needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_dashboard_detail, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      // Returns the same view object as contentLayout.
      return this.rootLayout;
   }
}
