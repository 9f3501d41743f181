/*
 * View binding for the user-info layout. inflate builds the view tree and hands it to bind, which
 * looks up each required child by id before calling the constructor, so an instance made by bind
 * holds every view. The constructor only stores references, and getRoot returns the stored root.
 * bind casts the root to ConstraintLayout, so a tree with a different root class fails with
 * ClassCastException rather than NullPointerException.
 */
package com.solriza.gaofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;
import com.solriza.gaofit.view.RoundImageView;

/**
 * Holds the views of activity_user_info: the title row, the avatar with nickname and age, the
 * list of profile rows and the logout and deregister buttons.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * The layout's outer ConstraintLayout, handed back by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDeregisterAccount;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RoundImageView rivAvatars;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor checks nothing itself; only the path through bind guarantees that every
   * argument was found.
   */
  public ActivityUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDeregisterAccount,
      @NonNull MaterialButton btnLogout,
      @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView,
      @NonNull RoundImageView rivAvatars,
      @NonNull TextView tvAge,
      @NonNull TextView tvNickName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDeregisterAccount = btnDeregisterAccount;
    this.btnLogout = btnLogout;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.rivAvatars = rivAvatars;
    this.tvAge = tvAge;
    this.tvNickName = tvNickName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root's layout attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so inflate returns the root itself; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      // The view is added to the parent before bind runs, so if bind then throws, the partly bound
      // view stays attached to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with its id in id.
    int id;
    missingId: {
      // Ids are checked in this order, so when several views are missing, only the first one in
      // this sequence is reported.
      id = R.id.btn_deregister_account;
      // Returns null when no view has this id, which is the only way the block is left. A view of
      // the wrong class fails the implicit cast instead.
      MaterialButton btnDeregisterAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeregisterAccount == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.riv_avatars;
      RoundImageView rivAvatars = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatars == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups found their views.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, btnDeregisterAccount, btnLogout, ivBack, recyclerView, rivAvatars, tvAge, tvNickName, tvTitle);
    }
    // getResourceName turns the numeric id into its package:id/name form, for example one ending
    // in id/tv_age, so the message names the layout id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
