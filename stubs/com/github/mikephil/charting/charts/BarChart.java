// Stand-in for MPAndroidChart's BarChart: draws its bars as rects scaled to the highest value, with the
// left axis labels and grid, the x labels below, a fixed-width window that can be dragged sideways,
// and tap selection reported to the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Kept for configuration only: this stub never draws a right axis, while MPAndroidChart shows
     * one by default.
     */
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean doubleTapToZoom = true;
    private boolean scaleEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private float visibleRangeMin = -1f;
    private float visibleRangeMax = -1f;
    private float lowestX = Float.NaN;   // left edge of the shown window, in x units
    private float phaseY = 1f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final RectF bar = new RectF();
    private final GestureDetector gestures;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        xAxis.setLabelCount(6, false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (content.width() <= 0) return false;
                moveViewToX(firstShownX() + 0.5f + dx / content.width() * visibleRange());
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectAt(e.getX());
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Values are drawn only while no more than this many bars are shown. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** The stand-in never zooms; with scaling off only the sideways drag remains, which it has. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleRangeMax = range;
        invalidate();
    }

    public void setVisibleXRange(float min, float max) {
        visibleRangeMin = min;
        visibleRangeMax = max;
        invalidate();
    }

    /** Scrolls so that the window starts at x value xValue. */
    public void moveViewToX(float xValue) {
        lowestX = xValue - 0.5f;
        invalidate();
    }

    /** Grows the bars from the axis over the given time. */
    public void animateY(int durationMillis) {
        // ValueAnimator's default accelerate-decelerate timing is used here, while
        // MPAndroidChart's animateY(int) runs linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The on-screen rectangle of the bar for entry e. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        float half = (data == null ? 0.85f : data.getBarWidth()) / 2f;
        outputRect.set(xToPixel(e.getX() - half), yToPixel(Math.max(e.getY(), yMin())),
                xToPixel(e.getX() + half), yToPixel(yMin()));
    }

    /** The on-screen point of entry e. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        // The axis argument is ignored and the left axis scale is always used, while
        // MPAndroidChart maps the point through the axis it is given.
        if (e == null) return null;
        return new MPPointF(xToPixel(e.getX()), yToPixel(e.getY()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(visibleRange() < entryCount());
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private int entryCount() {
        int count = 0;
        if (data != null) for (IBarDataSet set : data.getDataSets()) count = Math.max(count, ((BarDataSet) set).getValues().size());
        return count;
    }

    private float visibleRange() {
        int count = Math.max(1, entryCount());
        float range = visibleRangeMax > 0 ? Math.min(visibleRangeMax, count) : count;
        return Math.max(range, Math.min(Math.max(visibleRangeMin, 1f), count));
    }

    /** Left edge of the window, kept between the first and the last bar. */
    private float firstShownX() {
        float max = Math.max(-0.5f, entryCount() - 0.5f - visibleRange());
        float low = Float.isNaN(lowestX) ? -0.5f : lowestX;
        return Math.max(-0.5f, Math.min(max, low));
    }

    private float yMin() {
        Float min = axisLeft.getAxisMinimum();
        if (min != null) return min;
        float low = 0f;
        if (data != null) for (IBarDataSet set : data.getDataSets())
            for (BarEntry e : ((BarDataSet) set).getValues()) low = Math.min(low, e.getY());
        return low;
    }

    private float yMax() {
        float high = yMin();
        if (data != null) for (IBarDataSet set : data.getDataSets())
            for (BarEntry e : ((BarDataSet) set).getValues()) high = Math.max(high, e.getY());
        float range = high - yMin();
        if (range <= 0f) return yMin() + 1f;
        return high + range * axisLeft.getSpaceTop() / 100f;
    }

    private float xToPixel(float x) {
        return content.left + (x - firstShownX()) / visibleRange() * content.width();
    }

    private float yToPixel(float y) {
        return content.bottom - (y - yMin()) / (yMax() - yMin()) * content.height();
    }

    private void selectAt(float px) {
        // This stub reports the first bar in reach but draws no highlight, and a second tap on the
        // same bar selects it again, unlike MPAndroidChart, which shades the selected bar and
        // clears the selection on a repeated tap.
        if (data == null || selectionListener == null || content.width() <= 0) return;
        float x = firstShownX() + (px - content.left) / content.width() * visibleRange();
        for (IBarDataSet s : data.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            if (!set.isHighlightEnabled()) continue;
            for (BarEntry e : set.getValues()) {
                if (Math.abs(e.getX() - x) <= data.getBarWidth() / 2f) {
                    selectionListener.onValueSelected(e, new Highlight(e.getX(), e.getY()));
                    return;
                }
            }
        }
        selectionListener.onNothingSelected();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = dp(10);
        textPaint.setTextSize(textSize);
        float left = getPaddingLeft() + dp(5);
        if (axisLeft.isEnabled()) {
            float widest = 0f;
            for (int i = 0; i < axisLeft.getLabelCount(); i++) widest = Math.max(widest, textPaint.measureText(axisLeft.getLabel(yLabel(i))));
            left += widest + dp(5);
        }
        float bottom = getHeight() - getPaddingBottom() - dp(5) - (xAxis.isEnabled() ? textSize + dp(5) : 0f);
        content.set(left, getPaddingTop() + textSize + dp(5), getWidth() - getPaddingRight() - dp(5), bottom);
        if (content.width() <= 0 || content.height() <= 0) return;
        if (drawGridBackground) {
            barPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, barPaint);
        }
        drawLeftAxis(canvas);
        drawBars(canvas);
        drawXAxis(canvas);
        drawDescription(canvas);
    }

    private float yLabel(int i) {
        return yMin() + (yMax() - yMin()) * i / (axisLeft.getLabelCount() - 1);
    }

    private void drawLeftAxis(Canvas canvas) {
        if (!axisLeft.isEnabled()) return;
        linePaint.setColor(Color.rgb(200, 200, 200));
        linePaint.setStrokeWidth(dp(0.5f));
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < axisLeft.getLabelCount(); i++) {
            float y = yToPixel(yLabel(i));
            if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(content.left, y, content.right, y, linePaint);
            canvas.drawText(axisLeft.getLabel(yLabel(i)), content.left - dp(5), y + dp(3), textPaint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
    }

    private void drawBars(Canvas canvas) {
        if (data == null) return;
        boolean drawValues = data.isDrawValuesEnabled() && visibleRange() <= maxVisibleValueCount;
        canvas.save();
        canvas.clipRect(content.left, getPaddingTop(), content.right, content.bottom);
        for (IBarDataSet s : data.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                getBarBounds(e, bar);
                bar.top = bar.bottom - (bar.bottom - bar.top) * phaseY;
                if (bar.right < content.left || bar.left > content.right) continue;
                if (drawBarShadow) {
                    barPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, barPaint);
                }
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);
                if (drawValues) {
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextSize(dp(data.getValueTextSize()));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? bar.top - dp(4) : bar.top + textPaint.getTextSize() + dp(2);
                    canvas.drawText(set.getFormattedValue(e.getY()), bar.centerX(), y, textPaint);
                }
            }
        }
        canvas.restore();
    }

    private void drawXAxis(Canvas canvas) {
        linePaint.setColor(Color.rgb(200, 200, 200));
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        if (!xAxis.isEnabled()) return;
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextSize(dp(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float step = Math.max(xAxis.getGranularity(), Math.round(visibleRange() / xAxis.getLabelCount()));
        float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top - dp(4) : content.bottom + dp(14);
        for (float x = (float) Math.ceil(firstShownX()); x <= firstShownX() + visibleRange(); x += step) {
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(xToPixel(x), content.top, xToPixel(x), content.bottom, linePaint);
            canvas.drawText(xAxis.getLabel(x), xToPixel(x), y, textPaint);
        }
    }
}
