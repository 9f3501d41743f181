// Stand-in for DialogX's OnBindView: holds the custom layout; onBind(dialog, view) is called once
// the layout is inflated into the dialog.
package com.kongzue.dialogx.interfaces;

import android.view.View;

public abstract class OnBindView<D> {
    private final int layoutRes;

    public OnBindView(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int layoutRes() {
        return layoutRes;
    }

    public abstract void onBind(D dialog, View view);
}
