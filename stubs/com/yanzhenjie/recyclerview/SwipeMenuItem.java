// Stand-in for yanzhenjie's SwipeMenuItem: one button of a swipe menu. Obfuscated setters as the
// app calls them: n(res) image, s(res) text colour, l(res) background colour.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    private String text;
    private int width;
    private int height;
    private Drawable image;
    private int textColor;
    private int backgroundColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setText(int resId) {
        text = context.getString(resId);
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem n(int drawableRes) {
        image = context.getDrawable(drawableRes);
        return this;
    }

    public SwipeMenuItem s(int colorRes) {
        textColor = context.getColor(colorRes);
        return this;
    }

    public SwipeMenuItem l(int colorRes) {
        backgroundColor = context.getColor(colorRes);
        return this;
    }
}
