/*
 * Draws a filled, anti-aliased circle centred in the view, with a diameter equal to the smaller of
 * its width and height, in a colour from XML or setCircleColor.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import attrs.StyleableAttrs;

public class CircleView extends View {

    public Paint circlePaint;
    public int circleColor;
    public Context context;

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Without XML attributes circleColor stays 0, which is fully transparent, until
        // setCircleColor is called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleView);
            circleColor = typedArray.getColor(0, Color.GREEN);
            typedArray.recycle();
        }

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses half the shorter side so the circle fits within a non-square view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        canvas.drawCircle(cx, cy, radius, circlePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Changes only the paint, so the circleColor field keeps the XML value.
     */
    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }
}
