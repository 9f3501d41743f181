/*
 * Draws a circular progress ring: a light grey full circle as the track, with a round-capped,
 * green-gradient arc on top whose length shows progress as a percentage of maxNumber. setNumber
 * turns a count into that percentage and requests a redraw. onMeasure centres the ring and sizes
 * it from the view's width. Colours, text sizes and paints for centre, number and bottom text are
 * read from attributes and prepared, but onDraw paints only the track and the arc.
 */
package com.solriza.gaofit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import res.Styleable;

public class CircleProgressView extends View {
    public Context context;
    public Paint trackPaint, progressPaint, centerTextPaint, numberTextPaint, bottomTextPaint;
    /**
     * onMeasure replaces this; 200 holds only until the first measure.
     */
    public float radius = 200, centerX, centerY;
    public int strokeWidth, backgroundColor = Color.GRAY, number, percent, progress, extraColor;
    public int displayedNumber, numberTextSize, centerTextSize, bottomTextSize;
    public int numberColor, centerTextColor, bottomTextColor, textStrokeWidth = 15, step;
    public String bottomText, centerText;
    public final int maxPercent = 100;
    /**
     * The count that fills the whole ring; setNumber divides by it.
     */
    public int maxNumber = 8000;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes are read by index into the styleable array, and each read has a fallback for
        // when the attribute is unset.
        TypedArray t = context.obtainStyledAttributes(attrs, Styleable.ColorProgressView);
        numberTextSize = (int) t.getDimension(10, 12);
        centerTextSize = (int) t.getDimension(3, 12);
        bottomTextSize = (int) t.getDimension(1, 12);

        numberColor = t.getColor(9, Color.RED);
        centerTextColor = t.getInteger(2, Color.RED);
        bottomTextColor = t.getColor(0, Color.RED);
        extraColor = t.getColor(5, Color.RED);
        backgroundColor = t.getColor(4, Color.RED);
        strokeWidth = (int) t.getDimension(6, 5);

        // Recycled as soon as the values are copied into fields, as TypedArray requires.
        t.recycle();

        initPaints();
    }

    public final void initPaints() {
        //nonprogress circle
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#EFF2F1"));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        //progress circle
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // The gradient runs from y 0 to 200 in view coordinates; with CLAMP, everything below y
        // 200 takes the darker end colour.
        Shader mShader = new LinearGradient(0, 0, 0, 200, new int[]{Color.rgb(165, 232, 193), Color.rgb(13, 189, 81)}, null, Shader.TileMode.CLAMP);
        progressPaint.setShader(mShader);

        //center text
        centerTextPaint = new Paint();
        centerTextPaint.setColor(centerTextColor);
        centerTextPaint.setTextSize(centerTextSize);
        centerTextPaint.setAntiAlias(true);

        //number text
        numberTextPaint = new Paint();
        numberTextPaint.setColor(numberColor);
        numberTextPaint.setTextSize(numberTextSize);
        numberTextPaint.setAntiAlias(true);

        //bottom text
        bottomTextPaint = new Paint();
        bottomTextPaint.setColor(bottomTextColor);
        bottomTextPaint.setTextSize(bottomTextSize);
        bottomTextPaint.setAntiAlias(true);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The division is done on ints before widening to float, so an odd size drops half a
        // pixel.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // Pulling the radius in by half the stroke keeps the stroke inside the width: a 400 px
        // wide view with a 10 px stroke gives centre 200 and radius 195. Only the width sets the
        // radius.
        radius = centerX - strokeWidth / 2;
    }

    @TargetApi(21)
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // no progress circle
        canvas.drawCircle(centerX, centerY, radius, trackPaint);

        // At zero progress only the track is drawn.
        if (progress > 0) {
            RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise; progress
            // 25 gives 25 * 360 / 100 = 90 degrees, a quarter ring.
            canvas.drawArc(oval, -90, progress * 360 / 100, false, progressPaint);
        }
    }

    public void setNumber(int step) {
        this.number = step;
        this.displayedNumber = step;
        // The percentage uses integer maths: with maxNumber 8000, a count of 4000 gives 50 and 79
        // gives 0. Counts of zero or below give 0.
        this.percent = step > 0 ? step * 100 / maxNumber : 0;
        this.progress = percent;
        invalidate();
    }

    public void setMaxNumber(int number) {
        this.maxNumber = number;
        // One percent of the maximum in whole counts, for example 80 for 8000.
        this.step = maxNumber/100;
    }

    public void setCenterText(String s) {
        // Only stores the text; unlike setBottomText, it requests no redraw.
        this.centerText = s;
    }

    public void setBottomText(String s) {
        this.bottomText = s;
        this.invalidate();
    }
}
