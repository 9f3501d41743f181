/*
 * Binds one instance of layout item_weight_his, giving typed access to a MaterialDivider, an
 * ImageView and two TextViews under a ConstraintLayout root. inflate creates the layout,
 * optionally attaches it, and passes it to bind. bind throws on the first of the four ids it
 * cannot find. Only the three-argument inflate exists, so every caller states a parent and whether
 * to attach.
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

import com.google.android.material.divider.MaterialDivider;
import com.solriza.gaofit.R;

public final class WeightHistoryItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final MaterialDivider divider;
    @NonNull
    public final ImageView ivWeightIcon;
    /**
     * Holds the TextView with id tv_weight_his.
     */
    @NonNull
    public final TextView weightHistoryText;
    /**
     * Holds the TextView with id tv_weight_his_date.
     */
    @NonNull
    public final TextView weightDateText;

    public WeightHistoryItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MaterialDivider materialDivider, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.root = constraintLayout;
        this.divider = materialDivider;
        this.ivWeightIcon = imageView;
        this.weightHistoryText = textView;
        this.weightDateText = textView2;
    }

    @NonNull
    public static WeightHistoryItemBinding bind(@NonNull View view) {
        // i follows the current lookup. For example, it is R.id.tv_weight_his_date when the first
        // three views are found but the last is not.
        int i = R.id.divider;
        MaterialDivider materialDivider = (MaterialDivider) ViewBindings.findChildViewById(view, R.id.divider);
        if (materialDivider != null) {
            i = R.id.iv_weight_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_weight_icon);
            if (imageView != null) {
                i = R.id.tv_weight_his;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_weight_his);
                if (textView != null) {
                    i = R.id.tv_weight_his_date;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_weight_his_date);
                    if (textView2 != null) {
                        return new WeightHistoryItemBinding((ConstraintLayout) view, materialDivider, imageView, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static WeightHistoryItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing the parent lets the root's layout_ attributes take effect. attachToRoot is false
        // so inflate returns the item's own root, which bind needs.
        View inflate = layoutInflater.inflate(R.layout.item_weight_his, viewGroup, false);
        // Attaching happens only when z is true, and then viewGroup must be non-null or addView
        // throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        // If a required view is missing, bind throws after any attaching above has already
        // happened.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
