/*
 * Draws a circular gauge of 180 radial tick marks between an inner and an outer radius, coloring
 * the ticks inside the progress angle with the progress paint and the rest with the background
 * paint. onMeasure derives the center and radii from the width alone, and setProgress stores an
 * angle in degrees and redraws.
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

public class SportCircleView extends View {
    
    public Paint backgroundPaint; // 进度条背景画笔
    public Paint progressPaint; // 进度条进度画笔

    
    public float centerX; // 中心点 X 坐标
    public float viewWidth; // 视图宽度
    public float viewHeight; // 视图高度
    
    public float innerRadius; // 起始位置（内圆）
    public float outerRadius; // 结束位置（外圆）
    public float ringWidth; // 内圆和外圆的宽度

    public int progressColor; // 进度颜色
    public int backgroundColor; // 背景颜色
    public float strokeWidth; // 线的宽度
    
    /**
     * Sweep angle in degrees, counted clockwise from the top.
     */
    public float progress = 0; // 默认进度为0

    public float startAngle; // 开始角度
    public float angleStep; // 角度步进

    public SportCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SportCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * strokeWidth is the thickness of each tick line. ringWidth is the radial length of each tick,
     * from the inner to the outer radius.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SportCircleView);
        progressColor = typedArray.getColor(3, Color.RED);
        backgroundColor = typedArray.getColor(0, Color.BLUE);
        strokeWidth = typedArray.getDimension(2, 5);
        ringWidth = typedArray.getDimension(1, 20);
        typedArray.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        angleStep = 0.034906585F; // 2度对应的弧度
        startAngle = 0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Degrees to radians. For example, progress 90 gives π/2, which colors ticks 0 to 44.
        float sweep = (float) (progress * Math.PI / 180);
        
        // 180 ticks at 2-degree steps cover a full circle.
        for (int i = 0; i < 180; i++) {
            float angle = i * angleStep;
            // sin for x and minus cos for y put angle 0 at 12 o'clock and advance clockwise on
            // screen. The center's y also uses centerX, so the ring is centered at (centerX,
            // centerX).
            canvas.drawLine(centerX + (float) Math.sin(angle) * innerRadius, centerX - (float) Math.cos(angle) * innerRadius,
                    centerX + (float) Math.sin(angle) * outerRadius, centerX - (float) Math.cos(angle) * outerRadius,
                    progress > 0 && angle >= startAngle && angle < sweep ? progressPaint : backgroundPaint);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The radii come from the width only: the outer tick ends touch the left and right edges.
        centerX = viewWidth / 2;
        innerRadius = centerX - ringWidth;
        outerRadius = centerX;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

}
