// Stand-in for DialogX's TextInfo: gravity, font size (sp), font colour, bold; applied to a dialog text.
package com.kongzue.dialogx.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class TextInfo {
    private int gravity = -1;
    private int size = -1;
    private Integer color;
    private boolean bold;

    public TextInfo setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TextInfo setFontSize(int sizeSp) {
        this.size = sizeSp;
        return this;
    }

    public TextInfo setFontColor(int color) {
        this.color = color;
        return this;
    }

    public TextInfo setBold(boolean bold) {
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
