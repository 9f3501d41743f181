/*
 * Wraps a layout whose root is itself a MaterialButton and exposes it under two fields; inflate
 * creates the view, and bind casts it without any child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;

public final class SportMonthItemBinding implements ViewBinding {
  @NonNull
  public final MaterialButton rootView;

  /**
   * Holds the same object as rootView, since bind passes one view to both.
   */
  @NonNull
  public final MaterialButton button;

  public SportMonthItemBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SportMonthItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sport_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportMonthItemBinding bind(@NonNull View rootView) {
    // A null view is reported as a NullPointerException naming rootView; a view that is not a
    // button fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialButton button = (MaterialButton) rootView;

    return new SportMonthItemBinding((MaterialButton) rootView, button);
  }
}
