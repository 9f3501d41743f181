/*
 * Binds a title bar whose LinearLayout root holds a back ImageButton and a title TextView. bind is
 * the only way in besides the constructor; it takes an already inflated view and finds the two
 * children in order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class TitleBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final TextView titleText;

    public TitleBarBinding(@NonNull LinearLayout rootView,
                           @NonNull ImageButton backButton,
                           @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * findChildViewById searches only the descendants of view, so the ibBack and tvTitleBarTitle
     * views must sit below the root passed in, not be the root.
     */
    @NonNull
    public static TitleBarBinding bind(@NonNull View view) {
        int id = R.id.ibBack;
        ImageButton backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.tvTitleBarTitle;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                // Runs only after both children were found, and it throws ClassCastException if
                // the root passed in is not a LinearLayout.
                return new TitleBarBinding((LinearLayout) view, backButton, titleText);
            }
        }
        // id still holds the ID whose lookup failed, so the message names the first missing view.
        // If only the title is absent, it reads "Missing required view with ID:
        // com.solriza.gaofit:id/tvTitleBarTitle".
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
