/*
 * Binds the item_store_dashboard_new layout: an ImageView, a MarqueeTextView and a TextView under
 * a ConstraintLayout root. inflate builds the tree without attaching, optionally adds it to
 * parent, then passes the root to bind. bind looks the three children up in order and either
 * builds the binding or throws NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.widget.MarqueeTextView;
import com.solriza.gaofit.R;

/**
 * Unlike the other bindings here, there is no single-argument inflate, so callers always state a
 * parent, which may be null, and whether to attach.
 */
public final class DashboardItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MarqueeTextView nameText;

    @NonNull
    public final TextView priceText;

    public DashboardItemBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView image,
                                @NonNull MarqueeTextView nameText,
                                @NonNull TextView priceText) {
        this.rootView = rootView;
        this.image = image;
        this.nameText = nameText;
        this.priceText = priceText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order image, name, price, and id is reassigned before each. If only
     * tv_price is absent, the first two succeed and the message names tv_price.
     */
    @NonNull
    public static DashboardItemBinding bind(@NonNull View view) {
        int id = R.id.imgvDashboard;
        ImageView image = ViewBindings.findChildViewById(view, id);
        if (image != null) {
            id = R.id.tv_item_name;
            // The declared type is MarqueeTextView, so a plain TextView at tv_item_name throws
            // ClassCastException instead of yielding null.
            MarqueeTextView nameText = ViewBindings.findChildViewById(view, id);
            if (nameText != null) {
                id = R.id.tv_price;
                TextView priceText = ViewBindings.findChildViewById(view, id);
                if (priceText != null) {
                    // The root cast runs only after all three children were found, and it throws
                    // ClassCastException if the layout root is not a ConstraintLayout.
                    return new DashboardItemBinding((ConstraintLayout) view, image, nameText, priceText);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater is told not to attach, so it returns the item root, and parent.addView
        // attaches it by hand. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_store_dashboard_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
