/*
 * Gives typed access to a permission guide screen: two MaterialButtons, a WebView and an included
 * title bar under a ConstraintLayout root. inflate builds the tree and hands the root to bind,
 * which looks up the two buttons, the title and the WebView in that order. The first absent view
 * aborts the labeled block and produces an exception naming its id. A returned instance therefore
 * holds every view, and rootView and container point to the same layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;

/**
 * An {@link ViewBinding} implementation for the {@code activity_permission_guide.xml} layout file.
 */
public final class PermissionGuideBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton enterSettingsButton;

  @NonNull
  public final MaterialButton quickEnterSettingsButton;

  @NonNull
  public final TitleBarBinding2 titleLayout;

  /**
   * This refers to the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final WebView webView;

  public PermissionGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnEnterSettings, @NonNull MaterialButton btnQuickEnterSettings,
      @NonNull TitleBarBinding2 includeTitle, @NonNull ConstraintLayout container,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.enterSettingsButton = btnEnterSettings;
    this.quickEnterSettingsButton = btnQuickEnterSettings;
    this.titleLayout = includeTitle;
    this.container = container;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. When asked, the root is attached by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_enter_settings;
      MaterialButton btnEnterSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterSettings == null) {
        break missingId;
      }

      id = R.id.btn_quick_enter_settings;
      MaterialButton btnQuickEnterSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickEnterSettings == null) {
        break missingId;
      }

      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The title subtree is wrapped in a TitleBarBinding2 as soon as it is found.
      TitleBarBinding2 binding_includeTitle = TitleBarBinding2.bind(includeTitle);

      // The root is cast once and reused as both rootView and container. A root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PermissionGuideBinding(container, btnEnterSettings,
          btnQuickEnterSettings, binding_includeTitle, container, webView);
    }
    // This line is reached only through a break, so id holds the last id tried, which is the one
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
