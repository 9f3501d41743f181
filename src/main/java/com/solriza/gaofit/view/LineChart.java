/*
 * Draws a filled area chart of integer values under labelled horizontal guide lines. initAttrs
 * reads sizes and colors into the paints. onMeasure then sets the plot's left and right edges, the
 * label column, the vertical scale and the gradient shader from the measured size. setValues and
 * setGuidesValues use those results, so they belong after measurement. onDraw needs at least two
 * values for the area and skips guides when none are set; none of the setters invalidate, so
 * callers trigger redraws themselves.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import attrs.StyleableAttrs;

public class LineChart extends View {
    public Paint linePaint, labelPaint, guidePaint, fillPaint, strokePaint, areaPaint;
    public float lineWidth, borderWidth, pointRadius, labelTextSize, guideWidth,
    labelMargin, labelGap, labelWidth, textHeight, halfTextHeight;
    public int lineColor, guideColor, labelColor, fillColor, gradientStartColor,
            gradientEndColor;
    public List<Integer> values;
    public int maxValue;
    public float stepX, baseline, chartWidth, scale;

    public float chartLeft, chartRight;
    public float chartBottom;
    public int topInset = 110;

    public int bottomInset = 70;

    public int sideInset = 20;
    public boolean showLabelsOnRight;
    public boolean showLine;

    public int[] guideValues;

    public LineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public LineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }
    /**
     * Converts dp to px by display density and adds 0.5; 2 dp at density 3 gives 6.5.
     */
    public final float dp(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }
    /**
     * Attributes are read by index from StyleableAttrs.LineChart; maxValue defaults to 120, and
     * both showLabelsOnRight and showLine default to true.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.LineChart);
        // Customizable parameters
        lineWidth = a.getDimension(7, dp(1));
        borderWidth = a.getDimension(2,  dp(1));
        pointRadius = a.getDimension(1, dp(5));
        guideWidth = a.getDimension(6, dp(0.5f));
        labelMargin = a.getDimension(13, dp(2));
        labelGap = a.getDimension(14, dp(2));
        lineColor = a.getColor(8, Color.RED);
        maxValue = a.getInteger(9, 120);
        labelTextSize = a.getDimension(15, 20);
        labelColor = a.getColor(12, Color.GRAY);
        guideColor = a.getColor(5, Color.GRAY);
        fillColor = a.getColor(0, Color.GRAY);
        gradientStartColor = a.getColor(4, Color.RED);
        gradientEndColor = a.getColor(3, Color.WHITE);
        showLabelsOnRight = a.getBoolean(11, true);
        showLine = a.getBoolean(10, true);

        a.recycle();


        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(lineColor);
        strokePaint.setStrokeWidth(lineWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // Gets its vertical gradient shader in onMeasure, once the height is known.
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setAntiAlias(true);

        guidePaint = new Paint();
        guidePaint.setColor(guideColor);
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(guideWidth);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (guideValues != null && guideValues.length > 0) {
            // Guides are placed from the baseline field, half a text height above chartBottom,
            // while plotted values start from chartBottom itself; the local baseline is half the
            // text height and centres each label on its line.
            float fontHeight = labelPaint.ascent() + labelPaint.descent();
            float baseline = Math.abs(fontHeight) / 2;
            for (int i : guideValues) {
                float y = this.baseline - i * scale;
                canvas.drawLine(chartLeft, y, chartRight, y, guidePaint);
                String str = String.valueOf(i);
                // With showLabelsOnRight set, labels go at labelMargin on the left, in the column
                // onMeasure reserves before chartLeft; otherwise they start just past chartRight.
                canvas.drawText(str, showLabelsOnRight ? labelMargin : chartRight + labelMargin, y + baseline, labelPaint);
            }
        }
        if (values != null && values.size() > 1) {
            Path path = new Path();
            Path border = new Path();
            // The area path and the outline share the same points; only the area is closed down to
            // chartBottom.
            path.moveTo(chartLeft, (chartBottom - values.get(0) * scale));
            border.moveTo(chartLeft, (chartBottom - values.get(0) * scale));
            for (int i = 1; i < values.size(); i++) {
                float y = chartBottom - values.get(i) * scale;
                // The last point is pinned to chartRight. The others step by stepX = width / (size - 1),
                // so 4 values over 300 px fall at 0, 100, 200 and 300.
                float x = i == values.size() - 1 ? chartRight :chartLeft + i * stepX;
                path.lineTo(x, y);
                border.lineTo(x, y);
            }
            // Closing along chartBottom lets the gradient fill the whole region under the line.
            path.lineTo(chartRight, chartBottom);
            path.lineTo(chartLeft, chartBottom);
            path.lineTo(chartLeft, (chartBottom - values.get(0) * scale));
            path.close();

            canvas.drawPath(path, areaPaint);

            // The outline is optional; the filled area is always drawn.
            if (showLine) {
                canvas.drawPath(border, linePaint);
            }
        }
    }

    /**
     * scale leaves textHeight of headroom so maxValue reaches y = textHeight; with a 300 px
     * height, 20 px text and maxValue 120, scale is 280 / 120 ≈ 2.33 and a value of 60 lands at y
     * = 160.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.chartWidth = getMeasuredWidth();
        chartBottom = getMeasuredHeight();
        LinearGradient gradient = new LinearGradient(0, 0, 0, chartBottom,
                new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.MIRROR);
        areaPaint.setShader(gradient);
        // The label column is sized for the text of maxValue, treated as the widest label.
        labelWidth = labelPaint.measureText(String.valueOf(maxValue));
        if (showLabelsOnRight) {
            chartLeft =  labelMargin+ labelWidth + labelGap;
            chartRight = chartWidth;
        } else {
            chartLeft = 0f;
            chartRight = chartWidth - labelMargin - labelWidth - labelGap;
        }
        // Calculate text height for proper centering
        float fontHeight = labelPaint.ascent() + labelPaint.descent();
        textHeight = Math.abs(fontHeight);
        halfTextHeight = textHeight / 2f;
        baseline = chartBottom - halfTextHeight;
        scale = (chartBottom - textHeight) / maxValue;

    }

    /**
     * Treats the last entry as the largest and raises maxValue to it, never lowering it. Before
     * measurement chartBottom and textHeight are zero, but onMeasure recomputes scale from the
     * raised maxValue.
     */
    public void setGuidesValues(int[] values) {
        this.guideValues = values;
        if (guideValues != null && guideValues.length > 0) {
            int max = guideValues[guideValues.length - 1];
            if (max > maxValue) {
                this.maxValue = max;
                scale = (chartBottom - textHeight) / maxValue;
            }
        }

    }

    /**
     * scale uses the current chartBottom and textHeight, so it is exact only after onMeasure,
     * which recomputes it from this maxValue anyway.
     */
    public void setMaxValue(int max) {
        this.maxValue = max;
        this.scale = (chartBottom - textHeight) / maxValue;
    }

    /**
     * stepX spreads the points evenly from chartLeft to chartRight; onMeasure does not recompute
     * it, so values should be set after the view is measured. Fewer than two values give stepX 0
     * and onDraw draws no line.
     */
    public void setValues(List<Integer> values) {
        this.values = values;
        if (values != null && values.size() > 1) {
            this.stepX = (chartRight - chartLeft) / (values.size() - 1);
        } else {
            stepX = 0;
        }

    }


}
