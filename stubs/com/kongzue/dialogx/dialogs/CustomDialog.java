// Stand-in for DialogX's CustomDialog: a custom layout (OnBindView) over a mask, centred or
// at the bottom.
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kongzue.dialogx.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

public class CustomDialog extends BaseDialog {

    /**
     * Only two alignments exist here, while DialogX's ALIGN also offers TOP, LEFT and RIGHT, among
     * others.
     */
    public enum ALIGN {CENTER, BOTTOM}

    private OnBindView<CustomDialog> binder;
    private ALIGN align = ALIGN.CENTER;

    public static CustomDialog build() {
        return new CustomDialog();
    }

    public static CustomDialog show(OnBindView<CustomDialog> binder) {
        return build().setCustomView(binder).show();
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align;
        return this;
    }

    public CustomDialog setMaskColor(int color) {
        applyMask(color);
        return this;
    }

    public CustomDialog setCustomView(OnBindView<CustomDialog> binder) {
        this.binder = binder;
        return this;
    }

    public CustomDialog show() {
        doShow();
        return this;
    }

    public void dismiss() {
        doDismiss();
    }

    @Override
    protected void onBuild(Activity activity, FrameLayout mask) {
        if (binder == null) return;
        View view = bindCustom(activity, binder, mask);
        view.setClickable(true);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = align == ALIGN.BOTTOM ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        view.setLayoutParams(lp);
    }
}
