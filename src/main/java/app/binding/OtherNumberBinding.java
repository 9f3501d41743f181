/*
 * Binds a single required Button with id tv_otherNumber beneath a ConstraintLayout root, throwing
 * with that id's resource name when it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class OtherNumberBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Button otherNumberText;

    public OtherNumberBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Button button) {
        this.root = constraintLayout;
        this.otherNumberText = button;
    }

    @NonNull
    public static OtherNumberBinding bind(@NonNull View view) {
        // With only one lookup there is no i tracker, and the throw names tv_otherNumber directly.
        // If the found view is not a Button, the cast fails with ClassCastException instead.
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.tv_otherNumber);
        if (button != null) {
            return new OtherNumberBinding((ConstraintLayout) view, button);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_otherNumber)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
