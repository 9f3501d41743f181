/*
 * Binds the help fragment layout, R.layout.fragment_help, a ConstraintLayout root holding a guide
 * image and three numbered images. inflate creates the tree and bind finds all four ImageView
 * children in a fixed order, building the holder only when every one is present. A missing child
 * makes bind throw a NullPointerException that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView helpGuideIv;

  @NonNull
  public final ImageView helpIv01;

  @NonNull
  public final ImageView helpIv02;

  @NonNull
  public final ImageView helpIv03;

  public FragmentHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView helpGuideIv, @NonNull ImageView helpIv01, @NonNull ImageView helpIv02,
      @NonNull ImageView helpIv03) {
    this.rootView = rootView;
    this.helpGuideIv = helpGuideIv;
    this.helpIv01 = helpIv01;
    this.helpIv02 = helpIv02;
    this.helpIv03 = helpIv03;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so the root comes back; addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves it on the first image not found, e.g.
    // R.id.help_iv02 when only that one is absent.
    missingId: {
      id = R.id.help_guide_iv;
      ImageView helpGuideIv = ViewBindings.findChildViewById(rootView, id);
      if (helpGuideIv == null) {
        break missingId;
      }

      id = R.id.help_iv01;
      ImageView helpIv01 = ViewBindings.findChildViewById(rootView, id);
      if (helpIv01 == null) {
        break missingId;
      }

      id = R.id.help_iv02;
      ImageView helpIv02 = ViewBindings.findChildViewById(rootView, id);
      if (helpIv02 == null) {
        break missingId;
      }

      id = R.id.help_iv03;
      ImageView helpIv03 = ViewBindings.findChildViewById(rootView, id);
      if (helpIv03 == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; another root type fails with ClassCastException.
      return new FragmentHelpBinding((ConstraintLayout) rootView, helpGuideIv, helpIv01, helpIv02,
          helpIv03);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
