/*
 * Binds three required TextViews with ids tv_guest_login, tv_phone_login and tv_title beneath a
 * ConstraintLayout root. It throws on the first id not found, and otherwise returns an immutable
 * holder whose getRoot is the view given to bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class LoginOptionsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView guestLoginText;
    @NonNull
    public final TextView phoneLoginText;
    @NonNull
    public final TextView tvTitle;

    public LoginOptionsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.root = constraintLayout;
        this.guestLoginText = textView;
        this.phoneLoginText = textView2;
        this.tvTitle = textView3;
    }

    @NonNull
    public static LoginOptionsBinding bind(@NonNull View view) {
        // i holds the id of the lookup in progress. For example, a missing tv_phone_login yields a
        // message naming tv_phone_login even though tv_guest_login was found.
        int i = R.id.tv_guest_login;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_guest_login);
        if (textView != null) {
            i = R.id.tv_phone_login;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_phone_login);
            if (textView2 != null) {
                i = R.id.tv_title;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                if (textView3 != null) {
                    // Constructor order is guest, phone, title. All three arguments are TextViews,
                    // so a swapped pair would still compile.
                    return new LoginOptionsBinding((ConstraintLayout) view, textView, textView2, textView3);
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
