/*
 * Draws a horizontal battery icon made of three parts: a stroked outline, a fill that grows in
 * tenths of the progress value, and a solid terminal strip at the right edge. Colors and the
 * stroke and padding sizes come from styled attributes at construction. The paints are rebuilt
 * whenever a color setter runs. onMeasure caches the measured size that onDraw reads.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import attrs.StyleableAttrs;

/**
 * @Function 电池View
 */
public class BatteryView extends View {
    public int borderColor,progressColor;
    public Paint strokePaint, progressPaint, fillPaint;
    public int viewWidth, viewHeight;
    public float strokeWidth, padding;
    public int progress = 0;
    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * 加载自定义属性
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        // Attribute indices 0–3 are read by position, and missing ones fall back to gray and 2px.
        // initPaints must run after these fields are set because it copies them into new paints.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.BatteryView);
        borderColor = typedArray.getColor(0, Color.GRAY);
        progressColor = typedArray.getColor(3, Color.GRAY);
        strokeWidth = typedArray.getDimension(1, 2);
        padding = typedArray.getDimension(2, 2);
        typedArray.recycle();
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(borderColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The terminal is filled with the border color, so it follows setBorderColor rather than
        // the progress color.
        fillPaint = new Paint();
        fillPaint.setColor(borderColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // padding is both the width of the terminal strip at the right edge and its inset from top
        // and bottom, and the outline stops where the terminal begins.
        super.onDraw(canvas);
        // 绘制电池边框
        canvas.drawRect(0, 0, viewWidth - padding, viewHeight, strokePaint);
        // 绘制电量
        int count = progress / 10;
        // The fill advances in whole tenths: progress 47 gives count 4, and anything below 10
        // draws no fill at all.
        if (count > 0) {
            float left = strokeWidth + 1;
            float top = strokeWidth + 1;
            // The inner span from left is split into ten steps. Example: viewWidth 100, padding 2
            // and strokeWidth 2 give left 3 and a step of (100-2-2-3)/10 = 9.3, so count 4 ends at
            // 9.3*4+3 = 40.2.
            float right = (viewWidth - padding - 2f - left) / 10f * count + left;
            float bottom = viewHeight - strokeWidth - 1;
            canvas.drawRect(left, top, right, bottom, progressPaint);
        }
        // 绘制正极
        canvas.drawRect(viewWidth - padding, padding, viewWidth, viewHeight - padding, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 自动获取尺寸
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Both sizes stay 0 until the first measure pass, so onDraw has nothing sensible to draw
        // before then.
        postInvalidate();
    }

    //----------------------- 提供的方法 ------------------------------

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // Paints hold their color from creation, so they are rebuilt before redrawing.
        // postInvalidate also allows these setters to be called off the UI thread.
        initPaints();
        postInvalidate();
    }

    public void setProgress(int progress) {
        // Stored as given, with no clamping; onDraw uses progress / 10 as the number of filled
        // tenths.
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        initPaints();
        postInvalidate();
    }
}
