/*
 * Binds the six required children of a layout under a ConstraintLayout root: two EditText inputs,
 * three TextViews and one plain View. bind looks them up in a fixed order and throws on the first
 * id it cannot find. This class has only bind and no inflate, so the caller must already hold the
 * inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class FeedbackBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final EditText feedEditText;
    @NonNull
    public final EditText mailEditText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView confirmText;
    /**
     * Holds the TextView with id tv_feed_tiitle.
     */
    @NonNull
    public final TextView tvFeedTiitle;
    /**
     * Typed only as View because its lookup is not cast. It holds the view with id v_line1.
     */
    @NonNull
    public final View vLine1;

    public FeedbackBinding(@NonNull ConstraintLayout constraintLayout, @NonNull EditText editText, @NonNull EditText editText2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View view) {
        this.root = constraintLayout;
        this.feedEditText = editText;
        this.mailEditText = editText2;
        this.cancelText = textView;
        this.confirmText = textView2;
        this.tvFeedTiitle = textView3;
        this.vLine1 = view;
    }

    @NonNull
    public static FeedbackBinding bind(@NonNull View view) {
        // i tracks the id being looked up so the final throw names the first missing one. For
        // example, it names R.id.tv_confirm when et_feed, et_mail and tv_cancel were found but
        // tv_confirm was not.
        int i = R.id.et_feed;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.et_feed);
        if (editText != null) {
            i = R.id.et_mail;
            EditText editText2 = (EditText) ViewBindings.findChildViewById(view, R.id.et_mail);
            if (editText2 != null) {
                i = R.id.tv_cancel;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_cancel);
                if (textView != null) {
                    i = R.id.tv_confirm;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_confirm);
                    if (textView2 != null) {
                        i = R.id.tv_feed_tiitle;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_feed_tiitle);
                        if (textView3 != null) {
                            i = R.id.v_line1;
                            View viewById = ViewBindings.findChildViewById(view, R.id.v_line1);
                            if (viewById != null) {
                                // Reached only after all six lookups succeed. The cast requires
                                // the view given to bind to be a ConstraintLayout.
                                return new FeedbackBinding((ConstraintLayout) view, editText, editText2, textView, textView2, textView3, viewById);
                            }
                        }
                    }
                }
            }
        }
        // The exception carries the full resource name of i, and its type is NullPointerException
        // even though no reference was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
