/*
 * Gives the calibration screen typed access to its start button, four rule rows, title bar and tip
 * text, so callers avoid repeated id lookups. inflate builds the layout from its resource and
 * hands the root to bind. bind resolves each child id in turn, wraps the rule rows and the title
 * bar in their own bindings, and throws naming the first id it cannot find. The constructor also
 * fills a second field for the button, for each rule row and for the title bar, each holding the
 * same object as its partner.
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

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;

/**
 * {@link ViewBinding} for {@code activity_calibration.xml}.
 */
public final class CalibrationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton btnStart;

  /**
   * Holds the same MaterialButton object as btnStart; bind looks up no separate view for this
   * field.
   */
  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final RuleViewBinding rv1;

  /**
   * Holds the same object as rv1, and ruleItem2 to ruleItem4 pair with rv2 to rv4 the same way, so
   * a change made through either name reaches the same row; titleBar likewise shares titleLayout's
   * binding.
   */
  @NonNull
  public final RuleViewBinding ruleItem1;

  @NonNull
  public final RuleViewBinding rv2;

  @NonNull
  public final RuleViewBinding ruleItem2;

  @NonNull
  public final RuleViewBinding rv3;

  @NonNull
  public final RuleViewBinding ruleItem3;

  @NonNull
  public final RuleViewBinding rv4;

  @NonNull
  public final RuleViewBinding ruleItem4;

  @NonNull
  public final TitleBarBinding2 titleLayout;

  @NonNull
  public final TitleBarBinding2 titleBar;

  @NonNull
  public final TextView tvTip;

  public CalibrationBinding(@NonNull LinearLayout root, @NonNull MaterialButton btnStart,
      @NonNull RuleViewBinding rv1, @NonNull RuleViewBinding rv2, @NonNull RuleViewBinding rv3,
      @NonNull RuleViewBinding rv4, @NonNull TitleBarBinding2 titleLayout,
      @NonNull TextView tvTip) {
    this.root = root;
    this.btnStart = btnStart;
    this.btnSave = this.btnStart;
    this.rv1 = rv1;
    this.ruleItem1 = this.rv1;
    this.rv2 = rv2;
    this.ruleItem2 = this.rv2;
    this.rv3 = rv3;
    this.ruleItem3 = this.rv3;
    this.rv4 = rv4;
    this.ruleItem4 = this.rv4;
    this.titleLayout = titleLayout;
    this.titleBar = this.titleLayout;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while
    // attachToRoot false keeps the returned view the layout's own root rather than parent; the
    // addView below does the attach. With attachToParent true, parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalibrationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run in this fixed order and stop at the first absent view, so the error names only
    // that id even when later ones are missing too.
    missingId: {
      id = R.id.btn_start;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.rv1;
      View rv1 = ViewBindings.findChildViewById(rootView, id);
      if (rv1 == null) {
        break missingId;
      }
      // The found view is wrapped by RuleViewBinding.bind at once, so any exception from that call
      // propagates before rv2 and the later ids are checked.
      RuleViewBinding binding_rv1 = RuleViewBinding.bind(rv1);

      id = R.id.rv2;
      View rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }
      RuleViewBinding binding_rv2 = RuleViewBinding.bind(rv2);

      id = R.id.rv3;
      View rv3 = ViewBindings.findChildViewById(rootView, id);
      if (rv3 == null) {
        break missingId;
      }
      RuleViewBinding binding_rv3 = RuleViewBinding.bind(rv3);

      id = R.id.rv4;
      View rv4 = ViewBindings.findChildViewById(rootView, id);
      if (rv4 == null) {
        break missingId;
      }
      RuleViewBinding binding_rv4 = RuleViewBinding.bind(rv4);

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      TitleBarBinding2 binding_titleLayout = TitleBarBinding2.bind(titleLayout);

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException here instead of the missing-view error.
      return new CalibrationBinding((LinearLayout) rootView, btnStart, binding_rv1, binding_rv2,
          binding_rv3, binding_rv4, binding_titleLayout, tvTip);
    }
    // getResourceName turns the int id back into its full resource name, so a missing tip view
    // gives a message ending in id/tv_tip rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
