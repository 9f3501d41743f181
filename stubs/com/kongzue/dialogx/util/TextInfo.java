// Stand-in for DialogX's TextInfo: k gravity, j size (sp), i colour, h bold; applied to a dialog text.
package com.kongzue.dialogx.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class TextInfo {
    private int gravity = -1;
    private int size = -1;
    private Integer color;
    private boolean bold;

    public TextInfo k(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TextInfo j(int sizeSp) {
        this.size = sizeSp;
        return this;
    }

    public TextInfo i(int color) {
        this.color = color;
        return this;
    }

    public TextInfo h(boolean bold) {
        this.bold = bold;
        return this;
    }

    /** Sets these values on the view. */
    public void applyTo(TextView view) {
        if (view == null) return;
        if (gravity != -1) view.setGravity(gravity);
        if (size > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (color != null) view.setTextColor(color);
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
