/*
 * Binds a title-bar layout whose root ConstraintLayout is exposed twice, as root and as
 * titleContainer, together with an ImageView, a LinearLayout, an untyped View and a TextView. bind
 * checks four ids in order and throws naming the first absent one. Otherwise it builds an
 * immutable holder whose getRoot is the view it was given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class LoadingTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView loadingIv;
    @NonNull
    public final LinearLayout nameLl;
    /**
     * Holds the view with id statusBar, typed only as View.
     */
    @NonNull
    public final View titleBar;
    /**
     * Holds the same object as root, not a separately found child.
     */
    @NonNull
    public final ConstraintLayout titleContainer;
    /**
     * Holds the TextView with id tv_title_name.
     */
    @NonNull
    public final TextView titleText;

    public LoadingTitleBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull View view, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView) {
        this.root = constraintLayout;
        this.loadingIv = imageView;
        this.nameLl = linearLayout;
        this.titleBar = view;
        this.titleContainer = constraintLayout2;
        this.titleText = textView;
    }

    @NonNull
    public static LoadingTitleBinding bind(@NonNull View view) {
        // i tracks the id being checked. For the last lookup it is assigned only after the null
        // check fails, which still yields the same message as assigning it beforehand.
        int i = R.id.loading_iv;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.loading_iv);
        if (imageView != null) {
            i = R.id.name_ll;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.name_ll);
            if (linearLayout != null) {
                i = R.id.statusBar;
                View viewById = ViewBindings.findChildViewById(view, R.id.statusBar);
                if (viewById != null) {
                    // the root view is bound a second time as its own field
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title_name);
                    if (textView != null) {
                        return new LoadingTitleBinding(constraintLayout, imageView, linearLayout, viewById, constraintLayout, textView);
                    }
                    // Reached only when loading_iv, name_ll and statusBar were all found but
                    // tv_title_name was not, so the throw reports tv_title_name.
                    i = R.id.tv_title_name;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
