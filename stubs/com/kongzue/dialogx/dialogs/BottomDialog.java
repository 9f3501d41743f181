// Stand-in for DialogX's BottomDialog: a white box at the bottom over a dim mask, with title and
// tip texts and a custom layout. getDialogImpl gives the views (boxCustom holds the custom view,
// inside the box).
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialogx.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.util.TextInfo;

public class BottomDialog extends BaseDialog {

    /** The dialog's views once shown. */
    public static class DialogImpl {
        public LinearLayout box;
        public TextView txtDialogTitle;
        public TextView txtDialogTip;
        public FrameLayout boxCustom;
    }

    protected final DialogImpl views = new DialogImpl();
    protected OnBindView<BottomDialog> binder;
    protected CharSequence title;
    protected CharSequence message;
    protected TextInfo titleTextInfo;
    protected TextInfo messageTextInfo;

    protected BottomDialog() {
        maskColor = 0x4D000000;
    }

    public static BottomDialog build() {
        return new BottomDialog();
    }

    public BottomDialog setCustomView(OnBindView<BottomDialog> binder) {
        this.binder = binder;
        return this;
    }

    public BottomDialog show() {
        doShow();
        return this;
    }

    public void dismiss() {
        doDismiss();
    }

    public DialogImpl getDialogImpl() {
        return views;
    }

    /**
     * The box appears at once, with no slide-in animation and no drag-down to close, both of which
     * DialogX's BottomDialog has.
     */
    @Override
    protected void onBuild(Activity activity, FrameLayout mask) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackground(box(activity, true));
        box.setClickable(true);
        int pad = dp(activity, 16);
        box.setPadding(0, pad, 0, pad);
        mask.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        views.box = box;
        views.txtDialogTitle = text(activity, box, title, 18, titleTextInfo);
        views.txtDialogTip = text(activity, box, message, 14, messageTextInfo);
        views.boxCustom = new FrameLayout(activity);
        box.addView(views.boxCustom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (binder != null) bindCustom(activity, binder, views.boxCustom);
        onBuildBox(activity, box);
    }

    /** Lets subclasses add to the box after the custom view. */
    protected void onBuildBox(Activity activity, LinearLayout box) {
    }

    private static TextView text(Activity activity, LinearLayout box, CharSequence text, int sp, TextInfo info) {
        TextView view = new TextView(activity);
        view.setTextSize(sp);
        view.setTextColor(0xFF333333);
        int pad = dp(activity, 16);
        view.setPadding(pad, 0, pad, dp(activity, 8));
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        if (info != null) info.applyTo(view);
        box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
