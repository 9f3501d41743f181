/*
 * Gives the connection screen typed access to its two buttons, a DotPollingView, a Flow helper,
 * three image views, two text views and the root layout. inflate builds the layout from its
 * resource and passes the root to bind. bind looks up each id in a fixed order and throws with the
 * name of the first one missing; only when all are present does it build the binding. The root is
 * stored twice, as root and as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;
import com.solriza.gaofit.view.DotPollingView;

/**
 * {@link ViewBinding} for {@code activity_connect.xml}.
 */
public final class ConnectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final DotPollingView dotPollingView;

  /**
   * Found under id flow1; bind assigns the view it finds there to this field.
   */
  @NonNull
  public final Flow flow;

  /**
   * Not looked up by id: bind assigns the root view itself, so this is the same object as root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvStatus;

  public ConnectBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton btnNegative,
      @NonNull MaterialButton btnPositive, @NonNull DotPollingView dotPollingView,
      @NonNull Flow flow, @NonNull ImageView ivDevice, @NonNull ImageView ivPhone,
      @NonNull ImageView ivStatus, @NonNull ConstraintLayout container, @NonNull TextView tvHint,
      @NonNull TextView tvStatus) {
    this.root = root;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.dotPollingView = dotPollingView;
    this.flow = flow;
    this.ivDevice = ivDevice;
    this.ivPhone = ivPhone;
    this.ivStatus = ivStatus;
    this.container = container;
    this.tvHint = tvHint;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; parent, when given, only
    // supplies layout params until addView below runs. attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Order matters only for the message: the first absent id in this sequence is the one
    // reported, and nothing is built until every lookup has succeeded.
    missingId: {
      id = R.id.btn_negative;
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.dot_polling_view;
      // findChildViewById is generic, so a view of another type under this id fails with
      // ClassCastException at this assignment instead of returning null and breaking out.
      DotPollingView dotPollingView = ViewBindings.findChildViewById(rootView, id);
      if (dotPollingView == null) {
        break missingId;
      }

      id = R.id.flow1;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      // This cast runs before tv_hint and tv_status are checked, so a root that is not a
      // ConstraintLayout throws ClassCastException even when those two views are missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Arguments are positional and ivStatus comes before container, matching the constructor's
      // parameter order; swapping two arguments of the same type would still compile but wire the
      // wrong views to the fields.
      return new ConnectBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          dotPollingView, flow, ivDevice, ivPhone, ivStatus, container, tvHint, tvStatus);
    }
    // Reached only through break missingId, with id still holding the id that failed, so the
    // message shows the layout's name for that view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
