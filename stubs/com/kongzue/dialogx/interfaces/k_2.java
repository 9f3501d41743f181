// Stand-in for DialogX's OnBindView (obfuscated k_2): holds the custom layout; j(dialog, view) is
// called once the layout is inflated into the dialog.
package com.kongzue.dialogx.interfaces;

import android.view.View;

public abstract class k_2<D> {
    private final int layoutRes;

    public k_2(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int layoutRes() {
        return layoutRes;
    }

    public abstract void j(D dialog, View view);
}
