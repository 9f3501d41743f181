/*
 * Draws an ECG-style trace over a millimetre-like grid from an array of numeric strings. setData
 * stores the strings and a mode, and recalculate parses them and works out spacing and vertical
 * scale. onDraw draws the grid first and then the trace in either the full mode 0 or the scrolling
 * mode 1. In mode 1 a Timer advances index every 50 ms to move the visible window. onLayout
 * recalculates from the measured size, and attach and detach start and stop the timer.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.utils.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EcgView extends View {
     public int index = 0;
    public float[] values;
    /**
     * Static, so one setData call sets the mode for every EcgView; mode 555 only affects parsing,
     * and onDraw draws just the grid for it.
     */
    public static int displayMode = 0; // 0: 全屏模式, 1: 滚动模式
    // 滚动模式下每次绘制的数据数
    public int visibleCount = 1; // 可见数据数量
    public float pointSpacing = 0; // 点间距
    /**
     * Pixels per sample unit, set to viewHeight / 50000, so the ±20000 clamp spans 40% of the
     * height either way.
     */
    public float yScale = 0; // y方向缩放因子
    public String[] dataStrings;
    public Context context;
    public Timer timer;
    public TimerTask timerTask;
    public Path fullPath;
    public Path scrollPath;
    /**
     * Converted with dp2px in recalculate to set how many samples fit across the width in mode 1.
     */
    public float windowSeconds = 80;
    public Paint  gridPaint, wavePaint, textPaint;

    public float totalWidth = 0, viewHeight = 0, lineWidth = 0, secondWidth = 0;
    public int pointCount = 0;
    public float rowGap = 0;
    public int gridColumns = 0;
    public float stepX = 0;
    public float textPadding = 0;


    public EcgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public EcgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        gridPaint = new Paint();
        scrollPath = new Path();
        wavePaint = new Paint();
        fullPath = new Path();
        textPaint = new Paint();
        this.context = context;
    }

    /**
     * Minor lines go into scrollPath and are drawn with gridPaint, major lines go into fullPath
     * and are drawn with wavePaint; the wave methods then reset both gridPaint and scrollPath, so
     * styles are reapplied on every call.
     */
    public final void drawGrid(Canvas canvas) {
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(context.getColor(com.solriza.gaofit.R.color.gray_d8));
        gridPaint.setStrokeWidth(1);
        gridPaint.setAntiAlias(true);

        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(context.getColor(com.solriza.gaofit.R.color.gray9));
        wavePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1f));
        wavePaint.setAntiAlias(true);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(context.getColor(com.solriza.gaofit.R.color.gray9));
        textPaint.setTextSize(40);
        textPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 0.5f));
        textPaint.setAntiAlias(true);



        fullPath.reset();
        scrollPath.reset();
        for (int i = 0; i < gridColumns; i++) {
            float x = i * stepX;
            if (i == 0) {
                fullPath.moveTo(x, 0);
                // Column 0 is drawn past the bottom of the view, since the height is divided by
                // 0.83 rather than multiplied.
                fullPath.lineTo(x, this.viewHeight / 0.83f);
                continue;
            }
            // Every 5th column is a major line, every 25th spans the full height, and the others
            // stop at 83% of the height, leaving room for the second labels.
            if (i % 5 == 0) {

                if (i % 25 == 0) {
                    fullPath.moveTo(x, 0);
                    fullPath.lineTo(x, this.viewHeight);
                } else {
                    fullPath.moveTo(x, 0);
                    fullPath.lineTo(x, this.viewHeight * 0.83f);
                }
            } else {
                scrollPath.moveTo(x, 0);
                scrollPath.lineTo(x, this.viewHeight * 0.83f);
            }
        }

        for (int i = 0; i < pointCount; i++) {
            if (i % 5 == 0) {
                // Major rows stop at 84% of the rows and minor rows below 83%, so no horizontal
                // lines reach the label band.
                if (i <= pointCount * 0.84) {
                    fullPath.moveTo(0, i * rowGap);
                    fullPath.lineTo(this.totalWidth - rowGap, i * rowGap);
                }
            } else if (i < pointCount * 0.83f) {
                scrollPath.moveTo(0, i * rowGap);
                scrollPath.lineTo(this.totalWidth - rowGap, i * rowGap);
            }
        }

        canvas.drawPath(scrollPath, gridPaint);
        canvas.drawPath(fullPath, wavePaint);

        for (int i = 0; i < 60; i++) {
            // Labels 0 to 59 are drawn at one per 25 grid columns, shifted 10 px right and set at
            // 95% of the height.
            canvas.drawText(i + "s", (secondWidth * 5 * 5) * i + 10, this.viewHeight * 0.95f, textPaint);
        }
    }

    public final void drawFullWave(Canvas canvas) {
        if (values == null || values.length == 0) return;

        gridPaint.reset();
        this.scrollPath.reset();

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(context.getColor(com.solriza.gaofit.R.color.red));
        gridPaint.setStrokeWidth(lineWidth);
        gridPaint.setAntiAlias(true);

        // The baseline is at 2/5 of the height: a value of 20000 maps to y 0 and -20000 maps to
        // 0.8 of the height.
        scrollPath.moveTo(0, (float) (this.viewHeight / 5 * 2));
        LogUtils.i("Tom---", "mHeight=" + ((this.viewHeight) / 5 * 2) + "    intervalRow=" + rowGap);
        for (int i = 0; i < values.length; i++) {
            float startX = i * pointSpacing;
            // 限制 y 位置
            float startValue = values[i];
            if (startValue > 0) {
                if (startValue > 20000) {
                    startValue = 20000;
                }
            } else if (startValue < -20000) {
                startValue = -20000;
            }
            float startY = (this.viewHeight / 5 * 2) - startValue * yScale;
            // Samples at or beyond 99.9% of totalWidth are left out of the path.
            if (startX < this.totalWidth * 0.999) {
                scrollPath.lineTo(startX, startY);
            }
        }

        canvas.drawPath(this.scrollPath, gridPaint);
    }

    public final void startScrolling() {
        if (values == null || values.length == 0) return;

        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                // 更新索引以滚动数据
                EcgView.this.index =    EcgView.this.index < EcgView.this.values.length ? EcgView.this.index + 1 : 0;
                postInvalidate();
            }
        };
        // Runs on the Timer's own thread, which is why postInvalidate is used rather than
        // invalidate.
        timer.schedule(timerTask, 0, 50);
    }

    public final void drawScrollWave(Canvas canvas) {
        if (values == null || values.length == 0) return;

        gridPaint.reset();
        scrollPath.reset();

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#000000"));
        gridPaint.setStrokeWidth(lineWidth);
        gridPaint.setAntiAlias(true);

        scrollPath.moveTo(0, viewHeight / 2);
        // The window holds the visibleCount samples ending at index and is drawn from x 0, so new
        // samples appear at the right end.
        int endIndex = Math.min(index, values.length);
        int startIndex = endIndex - visibleCount;
        if (startIndex < 0) startIndex = 0;

        for (int i = startIndex; i < endIndex; i++) {
            float startX = (i - startIndex) * pointSpacing;
            // 限制 y 位置
            float startValue = values[i];
            if (startValue > 0) {
                if (startValue > 20000) {
                    startValue = 20000;
                }
            } else if (startValue < -20000) {
                startValue = -20000;
            }
            float startY = viewHeight / 2 - startValue * yScale;
            scrollPath.lineTo(startX, startY);
        }

        // postInvalidate after drawing requests another frame, so mode 1 keeps redrawing
        // continuously as well as on each timer tick.
        canvas.drawPath(scrollPath, gridPaint);
        // 更新指针位置

        postInvalidate();
    }

    public final void recalculate(){
        this.lineWidth = DisplayUtils.dp2px(getContext(), 1.5f);
        this.secondWidth = DisplayUtils.dp2px(getContext(), 5f);

        // Width covers 60 seconds of 25 cells plus one cell, so gridColumns is 1501 and stepX
        // equals secondWidth, replacing the width set in onLayout.
        this.totalWidth = this.secondWidth * 5 * 5 * 60 + this.secondWidth;
        this.gridColumns = (int) (this.totalWidth / this.secondWidth);
        this.stepX = this.totalWidth / this.gridColumns;
        this.pointCount = (int) (viewHeight / this.secondWidth);
        // Rows are floor(height / cell), and rowGap stretches them to fill the height: at a 10 px
        // cell, 405 px gives 40 rows of 10.125 px.
        this.rowGap = this.viewHeight / this.pointCount;
        this.textPadding = DisplayUtils.dp2px(getContext(), 2.5f);

        if(dataStrings == null){
            return;
        }
        // Each mode parses with Float.parseFloat, which throws on any non-numeric string.
        if(displayMode==0){
            this.values = new float[dataStrings.length];
            for (int i = 0; i < this.values.length; i++) {
                this.values[i] = Float.parseFloat(dataStrings[i]);
            }
            this.visibleCount = this.values.length;
            this.pointSpacing = totalWidth / this.values.length;
            this.yScale = viewHeight / 50000f;

        }
        else if(displayMode==555){
            // Mode 555 keeps at most totalWidth samples, and the float length is truncated to an
            // int for the array size.
            float len = dataStrings.length < this.totalWidth ? dataStrings.length : this.totalWidth;
            this.values = new float[(int) len];
            for (int i = 0; i < this.values.length; i++) {
                this.values[i] = Float.parseFloat(dataStrings[i]);
            }
            this.visibleCount = this.values.length;
            this.pointSpacing = totalWidth / this.values.length;
            this.yScale = viewHeight / 50000f;

        }
         else if (displayMode ==1){
            this.values = new float[dataStrings.length];
            for (int i = 0; i < this.values.length; i++) {
                this.values[i] = Float.parseFloat(dataStrings[i]);
            }
            // The window is dp2px(80) samples wide, since visibleCount = totalWidth /
            // pointSpacing.
            this.pointSpacing = this.totalWidth / DisplayUtils.dp2px(getContext(), windowSeconds);
            this.visibleCount = (int) (this.totalWidth / this.pointSpacing);
            this.yScale = viewHeight / 50000f;
             startScrolling();
        }


    }

    public void setData(String[] dataStrings,int mode) {
        // A null array keeps the earlier data, while the mode is still changed.
        if(dataStrings!=null){
            this.dataStrings = dataStrings;
        }
        displayMode = mode;
        recalculate();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        // Mode 1 draws from index, which the timer thread changes between frames.
        if(displayMode == 0){
            drawFullWave(canvas);
        }else if(displayMode == 1){
            drawScrollWave(canvas);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.totalWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        // Sizes come from the measured dimensions, so data set before layout is laid out again
        // here.
        recalculate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts scrolling after the view is attached again, since detaching cancels the timer
        // and sets it to null.
        if (displayMode == 1 && this.timer == null) {
            startScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

}
