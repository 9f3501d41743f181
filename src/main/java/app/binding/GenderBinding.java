/*
 * Binds a layout whose root is a MaterialCardView holding a female and a male text view; the
 * caller must inflate the layout first and pass its root to bind, since this class has no inflate
 * method.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.solriza.gaofit.R;

public final class GenderBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  public GenderBinding(@NonNull MaterialCardView root, @NonNull TextView tvFemale,
      @NonNull TextView tvMale) {
    this.root = root;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  /**
   * rootView must be a MaterialCardView, or the cast below throws. tv_female is checked before
   * tv_male, so if both are absent the error names tv_female.
   */
  @NonNull
  public static GenderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      return new GenderBinding((MaterialCardView) rootView, tvFemale, tvMale);
    }
    // Reached only by a break, with id holding the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
