// Stand-in for DialogX's MessageDialog: show(title, message, ok) shows a centred box with one
// button that closes it; setMessageTextInfo styles the message text.
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialogx.BaseDialog;
import com.kongzue.dialogx.util.TextInfo;

public class MessageDialog extends BaseDialog {
    private final int titleRes;
    private final int messageRes;
    private final int okRes;
    private TextView messageView;
    private TextInfo messageTextInfo;

    private MessageDialog(int titleRes, int messageRes, int okRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.okRes = okRes;
        maskColor = 0x4D000000;
    }

    /**
     * Takes only resource ids, while DialogX also has show overloads that take a CharSequence
     * title and message.
     */
    public static MessageDialog show(int titleRes, int messageRes, int okRes) {
        MessageDialog dialog = new MessageDialog(titleRes, messageRes, okRes);
        dialog.doShow();
        return dialog;
    }

    public MessageDialog setMessageTextInfo(TextInfo info) {
        messageTextInfo = info;
        if (messageView != null) info.applyTo(messageView);
        return this;
    }

    @Override
    protected void onBuild(Activity activity, FrameLayout mask) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackground(box(activity, false));
        box.setClickable(true);
        int pad = dp(activity, 20);
        box.setPadding(pad, pad, pad, dp(activity, 8));
        TextView title = new TextView(activity);
        title.setTextSize(18);
        title.setTextColor(0xFF000000);
        title.setText(titleRes);
        box.addView(title);
        messageView = new TextView(activity);
        messageView.setTextSize(15);
        messageView.setTextColor(0xFF333333);
        messageView.setPadding(0, dp(activity, 12), 0, dp(activity, 12));
        messageView.setText(messageRes);
        if (messageTextInfo != null) messageTextInfo.applyTo(messageView);
        box.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        ok.setText(okRes);
        // The button only dismisses. DialogX lets an ok-button click listener keep the dialog
        // open, and this stub has no way to set one.
        ok.setOnClickListener(v -> doDismiss());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        box.addView(ok, lp);
        int margin = dp(activity, 32);
        FrameLayout.LayoutParams boxLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        boxLp.setMargins(margin, 0, margin, 0);
        mask.addView(box, boxLp);
    }
}
