/*
 * Holds typed references to the views of the activity_about layout so callers reach them without
 * looking each one up. inflate builds the view tree and passes its root to bind. bind finds five
 * children by ID in a fixed order, casts the root to ConstraintLayout and fills the final fields.
 * At the first absent child it throws NullPointerException naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solriza.gaofit.R;

/**
 * Every field is final and set once by the constructor. All of them point into the single tree
 * given to bind, so a binding stays tied to that tree.
 */
public final class AboutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final AppCompatImageView logo;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final MaterialTextView versionText;

    public AboutBinding(@NonNull ConstraintLayout rootView,
                        @NonNull MaterialCardView card,
                        @NonNull AppCompatImageView logo,
                        @NonNull RecyclerView recyclerView,
                        @NonNull MaterialToolbar toolbar,
                        @NonNull MaterialTextView versionText) {
        this.rootView = rootView;
        this.card = card;
        this.logo = logo;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.versionText = versionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater cannot resolve the layout root's layout_ attributes
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root rather than
        // parent, and attaching is done by hand. parent must be non-null when attachToParent is
        // true, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View view) {
        // Each step reassigns id before its lookup, so after a failed lookup id still names that
        // view. findChildViewById searches the descendants of view, never view itself.
        int id = R.id.card;
        MaterialCardView card = ViewBindings.findChildViewById(view, id);
        if (card != null) {
            id = R.id.iv_logo;
            AppCompatImageView logo = ViewBindings.findChildViewById(view, id);
            if (logo != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.toolbar;
                    MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
                    if (toolbar != null) {
                        id = R.id.tv_version;
                        MaterialTextView versionText = ViewBindings.findChildViewById(view, id);
                        if (versionText != null) {
                            // The cast throws ClassCastException if the root of the inflated
                            // layout is not a ConstraintLayout. It runs only after all five
                            // lookups have succeeded.
                            return new AboutBinding((ConstraintLayout) view, card, logo, recyclerView, toolbar, versionText);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
