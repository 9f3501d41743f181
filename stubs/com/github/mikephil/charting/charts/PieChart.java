// Stand-in for MPAndroidChart's PieChart: draws its slices as a ring of arcs with the centre text in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * This stub handles no touches, so taps neither highlight slices nor reach the
 * OnChartValueSelectedListener, unlike MPAndroidChart.
 */
public class PieChart extends Chart<PieData> {
    private static final float HOLE_RATIO = 0.5f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSizeDp = 12f;
    private boolean rotationEnabled = true;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSizeDp = sizeDp;
    }

    /** The stand-in never rotates on touch; the flag is kept. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (radius <= 0) return;
        PieDataSet set = data == null ? null : data.getDataSetByIndex(0);
        // Nothing fills the hole, so the view background shows there, while MPAndroidChart paints
        // a white hole by default.
        if (set != null) drawSlices(canvas, set, cx, cy, radius);
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(dp(centerTextSizeDp));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
        drawDescription(canvas);
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius) {
        List<PieEntry> entries = set.getValues();
        float total = 0f;
        for (PieEntry e : entries) total += Math.max(0f, e.getValue());
        if (total <= 0f) return;
        // A stroked arc on the middle of the ring draws the slice between the hole and the edge.
        float ringWidth = radius * (1f - HOLE_RATIO);
        float mid = radius - ringWidth / 2f;
        oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setStrokeWidth(ringWidth);
        float gap = entries.size() > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / mid) : 0f;
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0f, entries.get(i).getValue()) / total * 360f;
            if (sweep > 0f) {
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), false, slicePaint);
                if (data.isDrawValuesEnabled()) {
                    double middle = Math.toRadians(angle + sweep / 2f);
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextSize(dp(data.getValueTextSize()));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // Only the value is written on a slice, and PieEntry labels are not drawn,
                    // while MPAndroidChart draws entry labels by default.
                    canvas.drawText(set.getFormattedValue(entries.get(i).getValue()),
                            cx + (float) Math.cos(middle) * mid, cy + (float) Math.sin(middle) * mid, textPaint);
                }
            }
            angle += sweep;
        }
    }
}
