/*
 * Binds the activity_dail_order layout into typed fields. inflate builds the view tree and hands
 * its root to bind, which looks up each required child by id and throws NullPointerException at
 * the first one missing, so a returned binding never holds a null view. The title bar is an
 * included layout, so bind finds that layout's root and passes it to TitleBarBinding2.bind, which
 * nests a second binding here. rootLayout and contentLayout are both casts of the same root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solriza.gaofit.R;

public final class DailOrderActivityBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final TitleBarBinding2 titleBar;
   @NonNull
   public final ConstraintLayout contentLayout;
   @NonNull
   public final TabLayout tabLayout;
   @NonNull
   public final ViewPager2 viewPager;

   public DailOrderActivityBinding(@NonNull ConstraintLayout rootLayout, @NonNull TitleBarBinding2 titleBar, @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
      this.rootLayout = rootLayout;
      this.titleBar = titleBar;
      this.contentLayout = contentLayout;
      this.tabLayout = tabLayout;
      this.viewPager = viewPager;
   }

   @NonNull
   public static DailOrderActivityBinding bind(@NonNull View rootView) {
      // Set only just before a throw, so that getResourceName can put the missing id into the
      // message in its package:type/entry form.
      int id;
      View titleBar = ViewBindings.findChildViewById(rootView, R.id.include_title);
      if (titleBar == null) {
         id = R.id.include_title;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // If a view inside the title bar is missing, the exception comes from the nested bind and
      // names the title bar's own id.
      TitleBarBinding2 titleBarBind = TitleBarBinding2.bind(titleBar);
      // The root is cast here, before the tab_layout and view_pager2 lookups, so a root that is
      // not a ConstraintLayout throws ClassCastException even when later ids are also missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
      if (tabLayout == null) {
         id = R.id.tab_layout;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager2);
      if (viewPager == null) {
         id = R.id.view_pager2;
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      // This is a second cast of the same root, and it cannot fail once the first one has
      // succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new DailOrderActivityBinding(rootLayout, titleBarBind, contentLayout, tabLayout, viewPager);
   }

   @NonNull
   public static DailOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root gets no layout params from a parent and is not attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DailOrderActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attachToRoot false still lets the parent supply layout params for the
      // root. Attaching is done by hand, so parent must be non-null whenever attachToParent is
      // true.
      View root = inflater.inflate(R.layout.activity_dail_order, parent, false);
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
