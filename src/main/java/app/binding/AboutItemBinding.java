/*
 * Wraps an inflated about-item row, a LinearLayout holding one MaterialTextView, in typed fields.
 * inflate builds the view tree and hands its root to bind. bind looks up the text view by its
 * framework id and, if that view is absent, throws with the id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solriza.gaofit.R;

/**
 * An {@link ViewBinding} implementation for the {@code item_about.xml} layout file.
 */
public final class AboutItemBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialTextView text;

  public AboutItemBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching still lets parent supply layout parameters for
    // root. The attach step is then done by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = android.R.id.text1;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AboutItemBinding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
