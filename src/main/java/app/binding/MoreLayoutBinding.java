/*
 * Gives typed access to a screen made of a ConstraintLayout root holding a RecyclerView, a
 * NestedScrollView and an included title bar. inflate builds the tree and delegates to bind. bind
 * resolves the children in the order recycler, scroll view, title, and throws with the name of the
 * first id it cannot find. Once found, the title subtree is wrapped in its own TitleBarBinding2.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

/**
 * An {@link ViewBinding} implementation for the {@code activity_more_layout.xml} layout file.
 */
public final class MoreLayoutBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * This holds a binding for the included title subtree rather than a raw view.
   */
  @NonNull
  public final TitleBarBinding2 titleLayout;

  public MoreLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull TitleBarBinding2 titleLayoutNew) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleLayout = titleLayoutNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets it provide layout parameters. Attaching is done
    // afterwards, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup, so the exception after the labeled block reports the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_layout_new;
      View titleLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutNew == null) {
        break missingId;
      }
      TitleBarBinding2 binding_titleLayoutNew = TitleBarBinding2.bind(titleLayoutNew);

      return new MoreLayoutBinding((ConstraintLayout) rootView, recyclerView, scrollView,
          binding_titleLayoutNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
