// Stand-in for DialogX's CustomDialog: a custom layout (OnBindView) over a mask, centred or
// at the bottom. Obfuscated: Q0 build, R0 build and show, e1 align, g1 mask colour, f1 custom
// view, h0 show, S0 dismiss.
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kongzue.dialogx.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

public class CustomDialog extends BaseDialog {

    public enum ALIGN {CENTER, BOTTOM}

    private OnBindView<CustomDialog> binder;
    private ALIGN align = ALIGN.CENTER;

    public static CustomDialog Q0() {
        return new CustomDialog();
    }

    public static CustomDialog R0(OnBindView<CustomDialog> binder) {
        return Q0().f1(binder).h0();
    }

    public static CustomDialog show(OnBindView<CustomDialog> binder) {
        return R0(binder);
    }

    public CustomDialog e1(ALIGN align) {
        this.align = align;
        return this;
    }

    public CustomDialog g1(int color) {
        applyMask(color);
        return this;
    }

    public CustomDialog setMaskColor(int color) {
        return g1(color);
    }

    public CustomDialog f1(OnBindView<CustomDialog> binder) {
        this.binder = binder;
        return this;
    }

    public CustomDialog h0() {
        doShow();
        return this;
    }

    public void S0() {
        doDismiss();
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
