/*
 * Binds the twelve required children of a layout under a ConstraintLayout root. Eight of them form
 * two parallel sets, the alipay and wechat ids, each set being a LinearLayout, an ImageView, an
 * AppCompatRadioButton and a TextView. The other four are a MaterialButton, a constraintlayout
 * Flow helper and two more TextViews. bind walks the ids in a fixed order and stops at the first
 * it cannot find, throwing with that id's resource name; otherwise all twelve go positionally into
 * the constructor. The binding only stores references and sets no listeners, so it never links the
 * two radio buttons itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;

public final class PaymentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final MaterialButton confirmButton;
    /**
     * A constraintlayout Flow helper with id flow. It is found by id like the other children.
     */
    @NonNull
    public final Flow flow;
    @NonNull
    public final ImageView ivAlipay;
    @NonNull
    public final ImageView ivWechat;
    /**
     * Holds the LinearLayout with id ll_alipay.
     */
    @NonNull
    public final LinearLayout alipayLayout;
    /**
     * Holds the LinearLayout with id ll_wechat.
     */
    @NonNull
    public final LinearLayout wechatLayout;
    /**
     * Holds the button with id rb_alipay, and wechatRadio below holds rb_wechat.
     */
    @NonNull
    public final AppCompatRadioButton alipayRadio;
    @NonNull
    public final AppCompatRadioButton wechatRadio;
    @NonNull
    public final TextView tvAlipay;
    /**
     * Holds the TextView with id tv_price.
     */
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final TextView tvWechat;

    /**
     * Arguments come in same-typed pairs. The first ImageView, LinearLayout and radio button go to
     * the alipay fields and the second of each to the wechat fields. The four TextViews go to
     * tvAlipay, priceText, tvTip and tvWechat in that order, so a swap compiles but misbinds.
     */
    public PaymentBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton materialButton, @NonNull Flow flow, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull AppCompatRadioButton appCompatRadioButton, @NonNull AppCompatRadioButton appCompatRadioButton2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.root = constraintLayout;
        this.confirmButton = materialButton;
        this.flow = flow;
        this.ivAlipay = imageView;
        this.ivWechat = imageView2;
        this.alipayLayout = linearLayout;
        this.wechatLayout = linearLayout2;
        this.alipayRadio = appCompatRadioButton;
        this.wechatRadio = appCompatRadioButton2;
        this.tvAlipay = textView;
        this.priceText = textView2;
        this.tvTip = textView3;
        this.tvWechat = textView4;
    }

    @NonNull
    public static PaymentBinding bind(@NonNull View view) {
        // i starts at btn_confirm and advances before each lookup. For example, if the first seven
        // views through rb_alipay are found but rb_wechat is not, the throw reports
        // R.id.rb_wechat.
        int i = R.id.btn_confirm;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_confirm);
        if (materialButton != null) {
            i = R.id.flow;
            Flow flow = (Flow) ViewBindings.findChildViewById(view, R.id.flow);
            if (flow != null) {
                i = R.id.iv_alipay;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_alipay);
                if (imageView != null) {
                    i = R.id.iv_wechat;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_wechat);
                    if (imageView2 != null) {
                        i = R.id.ll_alipay;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_alipay);
                        if (linearLayout != null) {
                            i = R.id.ll_wechat;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_wechat);
                            if (linearLayout2 != null) {
                                i = R.id.rb_alipay;
                                // Both radio buttons are cast to AppCompatRadioButton, so a view
                                // of another type under these ids causes ClassCastException rather
                                // than the missing-view error.
                                AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.rb_alipay);
                                if (appCompatRadioButton != null) {
                                    i = R.id.rb_wechat;
                                    AppCompatRadioButton appCompatRadioButton2 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.rb_wechat);
                                    if (appCompatRadioButton2 != null) {
                                        i = R.id.tv_alipay;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_alipay);
                                        if (textView != null) {
                                            i = R.id.tv_price;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_price);
                                            if (textView2 != null) {
                                                i = R.id.tv_tip;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tip);
                                                if (textView3 != null) {
                                                    i = R.id.tv_wechat;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_wechat);
                                                    if (textView4 != null) {
                                                        // Reached only after all twelve lookups succeed. The
                                                        // cast assumes the given view is a ConstraintLayout.
                                                        return new PaymentBinding((ConstraintLayout) view, materialButton, flow, imageView, imageView2, linearLayout, linearLayout2, appCompatRadioButton, appCompatRadioButton2, textView, textView2, textView3, textView4);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception's message carries the full resource name of whichever id i last held.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
