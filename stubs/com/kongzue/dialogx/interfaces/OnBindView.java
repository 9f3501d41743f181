// Stand-in for DialogX's OnBindView under its real name: onBind(dialog, view) after inflation.
package com.kongzue.dialogx.interfaces;

import android.view.View;

public abstract class OnBindView<D> extends k_2<D> {
    public OnBindView(int layoutRes) {
        super(layoutRes);
    }

    public abstract void onBind(D dialog, View view);

    @Override
    public final void j(D dialog, View view) {
        onBind(dialog, view);
    }
}
