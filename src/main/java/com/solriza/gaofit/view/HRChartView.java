/*
 * Draws a chart on a white background, with horizontal guide lines and their values, the data as
 * either a gradient-filled curve or rounded bars, x-axis labels, and a draggable slider bitmap
 * whose vertical cursor line picks a data point. onMeasure derives the plot geometry (plotLeft,
 * plotRight, plotBottom, unitScale, barSlot, barGap), and onDraw, setValues and scrollToPosition
 * all depend on it. Dragging the slider changes scrollOffset within the plot width and redraws.
 * Each redraw finds the point under the cursor and reports its index through
 * OnSelectedChangedListener. setParentScrollView must be called before the slider is touched,
 * because touch handling uses that ScrollView without a null check.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

import attrs.StyleableAttrs;

public class HRChartView extends View {
    public float curveStrokeWidth;
    public float guideStrokeWidth;
    public int curveColor;
    public int gridColor;
    public int textColor;

    public int maxValue;
    public int gradientStartColor;
    public int gradientEndColor;
    public int highlightColor;
    public int accentColor;
    public float textSize;
    public float labelTextSize;
    /**
     * Index of the data point under the cursor. In bar mode it is updated only while a listener is
     * set.
     */
    public int selectedIndex = 0;
    public Paint curvePaint;
    public Paint fillPaint;
    public Paint textPaint;
    public Paint labelPaint;
    public Paint barPaint;
    public Paint lightBarPaint;
    public Paint gridPaint;
    public Paint backgroundPaint;
    public Paint dotPaint;
    public Paint cursorPaint;
    public float dotRadius;

    public boolean showCurveLine;

    /**
     * Bar width in pixels, passed in through setValues and used for both bar layout and scroll
     * positions.
     */
    public int barWidth;

    /**
     * Horizontal guide-line values. setGuidesValues treats the last entry as the largest.
     */
    public int[] guideValues;

    /**
     * Pixels per data unit, so that maxValue reaches textHalfHeight below the top of the view.
     */
    public float unitScale;
    public float viewHeight;
    public float viewWidth;
    /**
     * Left edge of the plot, equal to the slider's centre when scrollOffset is 0, so the cursor x
     * is always plotLeft + scrollOffset.
     */
    public float plotLeft;
    public float plotRight;
    public float plotBottom;
    public float topMargin = 20.0f;
    public float textHeight;
    public float textHalfHeight;
    public float rightPadding;
    public float labelGap;
    public float contentPaddingLeft;
    public float paddingRight;
    public float maxValueWidth;

    public boolean drawAsLine;
    public boolean showSparseLabels;

    /**
     * Parent that is told to stop intercepting touches while the slider is dragged.
     */
    public ScrollView parentScrollView;
    public Bitmap sliderBitmap;

    public List<String> labels;
    public List<Integer> values;

    /**
     * Horizontal distance between consecutive curve points, which spreads values.size() points
     * from plotLeft to plotRight.
     */
    public float barSlot;
    /**
     * Space between bars, chosen so that n bars of barWidth exactly fill plotLeft..plotRight; for
     * example, a width of 300 with 4 bars of 30 gives (300-120)/3 = 60.
     */
    public float barGap;

    /**
     * Cursor distance from plotLeft, clamped by dragging to 0..plotRight-plotLeft.
     */
    public float scrollOffset = 0f;
    public float lastTouchX = 0;

    public float sliderWidth, sliderHeight;

    public interface OnSelectedChangedListener {
        void onSelected(int index);
    }

    public OnSelectedChangedListener selectedListener;
    public final String tag = this.getClass().getName();
    /**
     * Set by setValues so that the next bar-mode draw reports the selected bar even when its index
     * has not changed.
     */
    public boolean pendingSelection;

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public HRChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HRChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the styled attributes by index with pixel defaults, loads the slider bitmap whose size
     * sets the slider geometry, and builds every Paint that onDraw uses.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.HRChartView);
        curveStrokeWidth = array.getDimension(6, dpToPx(0.6f));
        guideStrokeWidth = array.getDimension(5, dpToPx(0.5f));
        rightPadding = array.getDimension(15, dpToPx(2));
        labelGap = array.getDimension(16, dpToPx(2));
        dotRadius = array.getDimension(12, dpToPx(1));
        curveColor = array.getColor(7, Color.RED);
        maxValue = array.getInteger(8, 120);
        textSize = array.getDimension(17, 20f);
        textColor = array.getColor(14, Color.GRAY);
        gridColor = array.getColor(4, Color.GRAY);
        gradientStartColor = array.getColor(3, Color.RED);
        gradientEndColor = array.getColor(2, Color.argb(20, 223, 123, 126));
        showCurveLine = array.getBoolean(13, true);
        highlightColor = array.getColor(1, Color.RED);
        accentColor = array.getColor(11, Color.RED);
        labelTextSize = array.getDimension(0, 20f);
        contentPaddingLeft = array.getDimension(9, 0);
        paddingRight = array.getDimension(10, 0);
        array.recycle();

        // The slider's width and height decide plotLeft, plotBottom and the touch hit area.
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), com.solriza.gaofit.R.mipmap.health_hr_slider);
        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();

        curvePaint = new Paint();
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // The gradient is built here before layout, so its start x comes from whatever width the
        // view has at construction.
        fillPaint.setShader(new LinearGradient(getWidth(), 0, 0, 400,
                new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(guideStrokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setFilterBitmap(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(accentColor);

        cursorPaint = new Paint();
        cursorPaint.setColor(accentColor);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeWidth(2);

        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setColor(Color.rgb(232, 79, 77));
        barPaint.setAntiAlias(true);

        lightBarPaint = new Paint();
        lightBarPaint.setColor(Color.rgb(252, 157, 157));
        lightBarPaint.setAntiAlias(true);
    }

    /**
     * Converts dp to pixels and adds 0.5 without truncating; at density 3, 2dp gives 6.5.
     */
    public final float dpToPx(float floatValue) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (floatValue * density + 0.5f);
    }

    /**
     * isDay selects the sparse four-label layout and drawAsLine selects the curve instead of bars.
     */
    public void setLabels(List<String> labels, boolean isDay, boolean drawAsLine) {
        this.labels = labels;
        this.drawAsLine = drawAsLine;
        LogUtil.d("是否是天数据：");
        this.showSparseLabels = isDay;
        invalidate();
    }

    /**
     * Stores the data and recomputes the slot sizes when the view has already been measured. An
     * index of -1 means the slot for the current time of day. The cursor move is posted so that it
     * runs on the UI thread after pending layout.
     */
    public void setValues(List<Integer> values, int barWidth, int index) {

        this.values = values;
        // Makes the next bar-mode draw report the selection even if the index is unchanged.
        pendingSelection = true;

        this.barWidth = barWidth;
        // Before the first measure viewWidth is 0, and onMeasure computes the slots instead.
        if (viewWidth > 0) {
            if (values == null || values.isEmpty())
                barSlot = 0;
            else {
                barSlot = (plotRight - plotLeft) / (values.size() - 1);
                barGap = (plotRight - plotLeft - values.size() * barWidth) / (values.size() - 1);
            }
        }

        if (index == -1 && values != null && !values.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            int secondNow = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60
                    + calendar.get(Calendar.SECOND);
            // The day is split into values.size() equal slots; with 48 values each slot is 1800 s,
            // so 10:15:00 (36900 s) gives 36900/1800 = 20, minus 1, which is 19.
            index = secondNow / (60 * 60 * 24 / values.size()) - 1;
        }

        int finalIndex = index;

        // finalIndex is needed because the lambda may capture only an effectively final variable.
        post(() -> scrollToPosition(finalIndex, values, barWidth));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background stops at the slider's vertical middle, so the lower half of the slider
        // bitmap is drawn over the parent's background.
        canvas.drawRect(0, 0, viewWidth, viewHeight - sliderHeight / 2, backgroundPaint);

        if (guideValues != null && guideValues.length > 0) {
            float h = (float) (Math.abs(textPaint.ascent() + textPaint.descent()));
            for (int guideValue : guideValues) {
                float y = plotBottom - guideValue * unitScale;

                canvas.drawLine(plotLeft, y, viewWidth - paddingRight, y, gridPaint);
                String displayText = String.valueOf(guideValue);
                float w = textPaint.measureText(displayText);
                // Each guide value is right-aligned against the right padding, 10 px above its
                // line, in the strip that plotRight leaves free.
                canvas.drawText(displayText, viewWidth - w - labelGap - paddingRight, y - 10, textPaint);
            }
        }

        // Equals plotLeft + scrollOffset, because plotLeft is contentPaddingLeft + sliderWidth/2.
        float centerPointX = contentPaddingLeft + sliderWidth / 2 + scrollOffset;
        canvas.drawBitmap(sliderBitmap, centerPointX - sliderWidth / 2, viewHeight - sliderHeight, dotPaint);

        canvas.drawLine(centerPointX, 0, centerPointX, viewHeight - sliderHeight, cursorPaint);

        LogUtil.d("第二个左边坐标：" + plotLeft + (barWidth + barGap));

        // At least two values are needed, because the slot and gap sizes divide by size-1.
        if (values != null && values.size() > 1) {
            if (drawAsLine) {
                Path fillPath = new Path();
                Path linePath = new Path();
                float pointX;
                float pointY;
                float prevX = 0;
                float prevY = 0;
                float maxX = 0;
                float maxY = 0;
                float moveToX = 0;
                float moveToY = 0;
                boolean isFirst = true;
                int continuousFlatCounter = 0;

                for (int i = 0; i < values.size(); i++) {

                    // The first positive value starts both paths on the baseline below it and
                    // records the point where the fill is closed.
                    if (values.get(i) > 0 && isFirst) {
                        moveToX = plotLeft + barSlot * i;
                        moveToY = plotBottom - values.get(i) * unitScale;

                        fillPath.moveTo(plotLeft + barSlot * i, plotBottom);
                        linePath.moveTo(plotLeft + barSlot * i, plotBottom);
                    }
                    pointY = plotBottom - values.get(i) * unitScale;
                    // The last point is pinned to plotRight so that the curve ends exactly at the
                    // plot edge.
                    if (i == values.size() - 1) {
                        pointX = plotRight;
                    } else {
                        pointX = plotLeft + barSlot * i;
                    }

                    if (values.get(i) > 0) {
                        // after more than 15 empty samples the curve is broken into a new segment
                        if (continuousFlatCounter > 15 && !isFirst) {
                            fillPath.lineTo(prevX, plotBottom);
                            fillPath.lineTo(pointX, plotBottom);
                            fillPath.lineTo(pointX, pointY);

                            // Moves the line pen by the offset from the previous point to start a
                            // new segment without drawing the gap, while the fill runs along the
                            // baseline.
                            linePath.rMoveTo(pointX - prevX, pointY - prevY);
                        } else {
                            fillPath.lineTo(pointX, pointY);
                            linePath.lineTo(pointX, pointY);
                        }
                        prevX = pointX;
                        prevY = pointY;
                        isFirst = false;
                        continuousFlatCounter = 0;
                    } else {
                        continuousFlatCounter++;
                    }

                    // A point is selected when the cursor is within half a slot of it. maxX and
                    // maxY place the dot below on the selected point in every pass.
                    if (centerPointX >= pointX - barSlot / 2 && centerPointX <= pointX + barSlot / 2) {
                        selectedIndex = i;
                        maxX = pointX;
                        maxY = pointY;
                    }
                }

                // In curve mode the listener is called on every redraw, even when the selection is
                // unchanged.
                if (selectedListener != null) {
                    selectedListener.onSelected(selectedIndex);
                }

                // The dot is drawn only on a positive selected value, and only when a point was
                // matched this pass (maxX and maxY non-zero).
                if (values.get(selectedIndex) > 0) {
                    if (maxX != 0 && maxY != 0)
                        canvas.drawCircle(maxX, maxY, dotRadius * 2, dotPaint);
                }

                // Closes the fill by going down from the last positive point, back along the
                // baseline to the first one, and up to its value.
                fillPath.lineTo(prevX, plotBottom);
                fillPath.lineTo(moveToX, plotBottom);
                fillPath.lineTo(moveToX, moveToY);
                fillPath.close();
                canvas.drawPath(fillPath, fillPaint);
                if (showCurveLine)
                    canvas.drawPath(linePath, curvePaint);
            } else {
                for (int i = 0; i < values.size(); i++) {

                    // With the gap from setValues or onMeasure, the last bar's right edge lands
                    // exactly on plotRight.
                    float left = plotLeft + (barWidth + barGap) * i;
                    float right = left + barWidth;
                    float top = plotBottom - values.get(i) * unitScale;
                    float bottom = plotBottom;
                    RectF rectF = new RectF();
                    rectF.left = left;
                    rectF.right = right;
                    rectF.top = top;
                    rectF.bottom = bottom;


                    // The hit area reaches 10 px past each side of the bar, so the cursor can
                    // select a bar while it is inside the gap.
                    if (left - 10 <= centerPointX && right + 10 >= centerPointX) {
                        if (selectedListener != null) {
                            // After new data the selection is reported once; after that it is
                            // reported only when the cursor moves to a different bar.
                            if (pendingSelection) {
                                selectedListener.onSelected(i);
                                selectedIndex = i;
                                pendingSelection = false;
                            } else {
                                if (selectedIndex != i) {
                                    selectedListener.onSelected(i);
                                    selectedIndex = i;
                                }
                            }
                        }
                        // Bars with zero height are skipped; the selected bar uses the darker
                        // paint.
                        if (top < bottom)
                            canvas.drawRoundRect(rectF, 10, 10, barPaint);
                    } else {
                        if (top < bottom)
                            canvas.drawRoundRect(rectF, 10, 10, lightBarPaint);
                    }
                }
            }
        }

        // Labels sit on the top edge of the slider bitmap, in the space that plotBottom leaves
        // free.
        float labelY = viewHeight - sliderHeight;
        if (labels != null && !labels.isEmpty()) {
            // In the full layout the first label is left-aligned, the last is right-aligned, and
            // the rest are centred on evenly spaced positions.
            if (!showSparseLabels) {
                float labelX;
                for (int i =0; i < labels.size(); i++) {
                    float strWidth = labelPaint.measureText(labels.get(i));
                    if (i == 0) {
                        canvas.drawText(labels.get(i), plotLeft, labelY, labelPaint);
                    } else if (i == labels.size() - 1) {
                        labelX = plotRight;
                        canvas.drawText(labels.get(i), labelX - strWidth, labelY, labelPaint);
                    } else {
                        labelX = plotLeft + (plotRight - plotLeft) * i / (labels.size() - 1);
                        canvas.drawText(labels.get(i), labelX - strWidth / 2, labelY, labelPaint);
                    }
                }
            } else {
                // The sparse layout shows only labels 4, 11, 18 and 25, centred by the width of
                // label 0, so labels must hold at least 26 entries.
                float strWidth = labelPaint.measureText(labels.get(0));
                float labelX = plotLeft + (plotRight - plotLeft) * 4 / (labels.size() - 1);
                canvas.drawText(labels.get(4), labelX - strWidth / 2, labelY, labelPaint);
                labelX = plotLeft + (plotRight - plotLeft) * 11 / (labels.size() - 1);
                canvas.drawText(labels.get(11), labelX - strWidth / 2, labelY, labelPaint);
                labelX = plotLeft + (plotRight - plotLeft) * 18 / (labels.size() - 1);
                canvas.drawText(labels.get(18), labelX - strWidth / 2, labelY, labelPaint);
                labelX = plotLeft + (plotRight - plotLeft) * 25 / (labels.size() - 1);
                canvas.drawText(labels.get(25), labelX - strWidth / 2, labelY, labelPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // All plot geometry is recomputed here from the measured size, and onDraw and the setters
        // rely on it.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        maxValueWidth = textPaint.measureText(String.valueOf(maxValue));
        plotLeft = contentPaddingLeft + sliderWidth / 2;
        // Leaves room at the right for the widest guide text, which is measured from maxValue.
        plotRight = viewWidth - rightPadding - maxValueWidth - labelGap - paddingRight;
        textHeight = (float) (Math.abs(textPaint.ascent() + textPaint.descent()));
        textHalfHeight = textHeight / 2;
        // Space is kept below the plot for the slider, the labels and topMargin.
        plotBottom = viewHeight - topMargin - sliderHeight - labelTextSize;
        // With plotBottom 400, textHalfHeight 10 and maxValue 120, unitScale is 3.25, so the value
        // 60 is drawn at y = 400-195 = 205.
        unitScale = (plotBottom - textHalfHeight) / maxValue;

        if (values == null || values.isEmpty())
            barSlot = 0;
        else {
            barSlot = (plotRight - plotLeft) / (values.size() - 1);
            barGap = (plotRight - plotLeft - values.size() * barWidth) / (values.size() - 1);
        }

        // Every measure puts the cursor back in the middle of the plot.
        scrollOffset = (plotRight - plotLeft) / 2;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // This runs after onMeasure, so plotBottom is known; the cursor line fades from white to
        // the accent colour and back over the plot height.
        cursorPaint.setShader(new LinearGradient(0, 0, 0, plotBottom,
                new int[]{Color.WHITE, accentColor, Color.WHITE}, null, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(tag, "ACTION_DOWN x:" + event.getX() + " y:" + event.getY());
                // A drag starts only when the touch is inside the slider bitmap: the bottom
                // sliderHeight strip, at the slider's current x.
                if (touchX >= scrollOffset + contentPaddingLeft && touchX <= scrollOffset + sliderWidth + contentPaddingLeft
                        && touchY >= viewHeight - sliderHeight && touchY <= viewHeight) {
                    lastTouchX = touchX;
                    // Returning true keeps the following MOVE and UP events on this view, and the
                    // parent ScrollView stops stealing them.
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = touchX - lastTouchX;
                // Adds the finger's movement since the last event and clamps it, so the cursor
                // stays between plotLeft and plotRight.
                scrollOffset += deltaX;

                if (scrollOffset < 0) {
                    scrollOffset = 0;
                } else if (scrollOffset > plotRight - plotLeft) {
                    scrollOffset = plotRight - plotLeft;
                }
                lastTouchX = touchX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Gives the parent ScrollView its scrolling back when the finger lifts.
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setGuidesValues(int[] guidesValues) {
        this.guideValues = guidesValues;
        if (guidesValues != null && guidesValues.length > 0) {
            // maxValue is only raised, never lowered; the new scale uses the last measured
            // plotBottom. Nothing is redrawn here.
            if (guidesValues[guidesValues.length - 1] > maxValue) {
                maxValue = guidesValues[guidesValues.length - 1];
                unitScale = (plotBottom - textHalfHeight) / maxValue;
            }
        }
    }

    public void setMaxValue(int maxValue) {
        // unitScale is not recomputed here; the new value takes effect at the next onMeasure.
        this.maxValue = maxValue;
    }

    /**
     * Puts the cursor on the centre of bar pos: bar width plus gap per step, plus half a bar. An
     * out-of-range pos puts it in the middle, and pos 0 and the last pos use the edge bars'
     * centres.
     */
    private void scrollToPosition(int pos, List<Integer> data, int barWidth) {
        if (pos < 0 || data == null || data.isEmpty() || pos >= data.size())
            scrollOffset = (plotRight - plotLeft) / 2;
        else if (pos == 0)
            scrollOffset = barWidth / 2f;
        else if (pos == data.size() - 1) {
            scrollOffset = plotRight - plotLeft - barWidth / 2f;
        } else
            scrollOffset = (plotRight - plotLeft - data.size() * barWidth) * pos / (data.size() - 1)
                    + barWidth * pos + barWidth / 2f;

        invalidate();
    }

    /**
     * The listener receives the index of the data point under the cursor from onDraw.
     */
    public void setOnSelectedChanged(OnSelectedChangedListener listener) {
        this.selectedListener = listener;
    }
}
