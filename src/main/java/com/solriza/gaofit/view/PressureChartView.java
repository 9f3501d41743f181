/*
 * Draws a bar chart of pressure values with a draggable slider along the bottom, horizontal grid
 * lines with scale numbers on the right, and time or custom labels under the bars. setData stores
 * the values and sizes the bars and gaps across the span from startX to endX. It also chooses a
 * slider position and, when any value is positive, starts a 600 ms timer that raises sliderX so
 * the bars grow. onMeasure fixes the plotting bounds that every draw method reads. Dragging the
 * slider changes scrollOffset, and on each draw drawBars finds the bar under the slider center and
 * reports its index to SelectedListener when the index changes or after new data.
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.model.PressureChartBean;

import java.util.List;

import attrs.StyleableAttrs;

public class PressureChartView extends View {

    /**
     * All paints are built once in initPaints. drawBars sets the color of barPaint or
     * selectedBarPaint again for every bar, so their configured colors last only until the first
     * bar is drawn.
     */
    public Paint gridPaint, textPaint, barPaint, selectedBarPaint, labelPaint, linePaint, sliderPaint, backgroundPaint;

    public List<String> labels;
    public List<PressureChartBean> data;
    /**
     * startX and endX bound the bar area horizontally, and topY and baselineY bound it vertically.
     * onMeasure sets them, and updateScale narrows endX again when the view already has a width.
     */
    public float maxDataValue = 0, barWidth, labelTextSize, gridStrokeWidth, barGap = 0, startX, endX, topY, baselineY, sliderWidth, sliderHeight, sliderOffset, labelPaddingEnd;
    public int axisColor, barColor, selectedBarColor, maxValue, viewWidth, viewHeight;
    public float labelBottomMargin, bottomMargin, bottomPadding = 20, labelGap;
    public int textColor, sliderColor, gridColor, gradientColor;
    public float sliderX;
    /**
     * scrollOffset is the slider's distance from its leftmost position. At zero the slider center
     * sits over the center of the first bar, because startX is offset by half the slider width
     * minus half a bar. lastTouchX holds the previous touch x so each move adds only the change.
     */
    public float scrollOffset = 0, lastTouchX = 0;
    public NestedScrollView parentScrollView;
    public CountDownTimer animationTimer;
    /**
     * Set by updateScale and set again by drawScale during each draw. drawBars takes its last
     * entry as the value that fills the full bar height.
     */
    public int[] scaleValues;
    public Bitmap sliderBitmap;
    public final String logTag = "SportChartView";
    /**
     * setData raises selectionPending so the next draw reports the slider's bar even when its
     * index matches selectedIndex. useTimeLabels selects the fixed four-label layout in
     * drawLabels.
     */
    public boolean selectionPending, useTimeLabels;
    public Context context;
    public SelectedListener listener;


    public PressureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    public PressureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Draws each value as a rounded bar in its slot, using the smaller of the value and the
     * animated sliderX, measured against the last scale value. Example with topY 80, baselineY 480
     * and a top scale of 100: a value of 50, once sliderX has passed it, gives yTop = 80 + 0.5 ×
     * 400 = 280, a 200 px bar.
     */
    public final void drawBars(Canvas canvas) {
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                float val = data.get(i).getPressureValue();
                // Uses the same formula as onDraw, so the highlighted bar matches the drawn slider
                // line.
                float sliderCenterX = sliderOffset + sliderWidth / 2 + scrollOffset;
                float barBttomY = baselineY;
                // Bar i starts i slots to the right of startX, where each slot is one bar width
                // plus the gap set in setData, updateScale or onMeasure.
                float barTopX = startX + i * (barWidth + barGap);
                float barBottomX = barTopX + barWidth;

                float yTop;
                int max = scaleValues[scaleValues.length - 1];
                if (sliderX < val) {
                    yTop = topY + ((max - sliderX) / max) * (barBttomY - topY);

                } else {
                    yTop = ((max - val) / max) * (barBttomY - topY) + topY;

                }

                // A positive value is never drawn shorter than 5 px, so small readings stay
                // visible.
                if (val > 0) {
                    if (barBttomY - yTop < 5) {
                        yTop = barBttomY - 5;
                    }

                }

                RectF rect = new RectF(barTopX, yTop, barBottomX, barBttomY);

                Paint paint = barPaint;
                // The test includes both edges, so a slider center exactly on a bar's right edge
                // selects that bar. The listener is called without a null check, so
                // setOnSelectedChanged must run before any bar lies under the slider during a
                // draw.
                if (sliderCenterX >= barTopX && sliderCenterX <= barBottomX) {
                    // After new data, the first matching bar is reported and the flag is cleared.
                    // After that, a report happens only when the index differs from the last one
                    // reported.
                    if (selectionPending) {
                        listener.onSelected(i);
                        selectedIndex = i;
                        selectionPending = false;
                    } else {
                        if (selectedIndex != i) {
                            listener.onSelected(i);
                            selectedIndex = i;
                        }

                    }
                    paint = selectedBarPaint;

                }

                // The color depends on the value alone, in four bands: below 30, from 30 to below
                // 60, from 60 to below 80, and 80 or more. The selected bar gets its band color on
                // selectedBarPaint.
                if (val < 30) {
                    paint.setColor(context.getColor(R.color.item8));
                } else if (val >= 30 && val < 60) {
                    paint.setColor(context.getColor(R.color.item14));

                } else if (val >= 60 && val < 80) {
                    paint.setColor(context.getColor(R.color.item1));

                } else {
                    paint.setColor(context.getColor(R.color.item2));

                }

                // Zero or negative values give a top at or below the baseline, so they are not
                // drawn.
                if (yTop < barBttomY) {

                    canvas.drawRoundRect(rect, 10, 10, paint);
                }
            }
        }
    }

    /**
     * Writes the x-axis labels on a baseline at the slider's top edge. With no labels it draws
     * five times from 00:00 to 24:00 at the quarter points, shifting each one left by the same
     * fraction of the label width as its position, so the first starts at startX and the last ends
     * at endX.
     */
    public final void drawLabels(Canvas canvas) {

        float baseY = viewHeight - sliderHeight;
        if (null == labels || labels.isEmpty()) {
            float labelW = textPaint.measureText("00:00");

            canvas.drawText("00:00", startX, baseY, textPaint);

            canvas.drawText("06:00", startX + (endX - startX) / 4 - labelW / 4, baseY, textPaint);
            canvas.drawText("12:00", startX + (endX - startX) / 2 - labelW / 2, baseY, textPaint);

            canvas.drawText("18:00", startX + (endX - startX) * 3f / 4 - (3f / 4) * labelW, baseY, textPaint);

            canvas.drawText("24:00", endX - labelW, baseY, textPaint);


        } else {
            // Time labels draw only indices 4, 11, 18 and 25, so the list needs at least 26
            // entries. Each is centered on its share of the span, using the first label's width.
            // With 29 labels, index 4 is centered at startX + span × 4 / 28.
            if (useTimeLabels) {
                float labelW = textPaint.measureText(labels.get(0));

                canvas.drawText(labels.get(4), startX + (endX - startX) * 4f / (labels.size() - 1) - labelW / 2, baseY, textPaint);
                canvas.drawText(labels.get(11), startX + (endX - startX) * 11f / (labels.size() - 1) - labelW / 2, baseY, textPaint);
                canvas.drawText(labels.get(18), startX + (endX - startX) * 18f / (labels.size() - 1) - labelW / 2, baseY, textPaint);
                canvas.drawText(labels.get(25), startX + (endX - startX) * 25f / (labels.size() - 1) - labelW / 2, baseY, textPaint);
            } else {
                // Otherwise every label is spread evenly. The first is left-aligned at startX, the
                // last is right-aligned at endX, and the rest are centered on their share of the
                // span. A single label takes the first case.
                for (int i = 0; i < labels.size(); i++) {
                    float labelW = textPaint.measureText(labels.get(i));
                    if (i == 0) {
                        canvas.drawText(labels.get(i), startX, baseY, textPaint);

                    } else if (i == labels.size() - 1) {

                        canvas.drawText(labels.get(i), endX - labelW, baseY, textPaint);
                    } else {

                        canvas.drawText(labels.get(i), startX + (endX - startX) * i / (labels.size() - 1) - labelW / 2, baseY, textPaint);
                    }

                }
            }
        }
    }



    /**
     * Draws grid lines for 0, 25, 50, 75 and 100 from startX to the right padding. Each line's
     * number is right-aligned near the right edge and raised by half the text's combined ascent
     * and descent. Because it replaces scaleValues, drawBars scales to 100 during each onDraw.
     * Example: baselineY 480 and topY 80 give 4 px per unit, so 25 lands at y 380.
     */
    public final void drawScale(Canvas canvas) {
        int[] verticalSegments = {0, 25, 50, 75, 100};
        scaleValues = verticalSegments;
        int max = scaleValues[scaleValues.length - 1];
        float totalHeight = baselineY - topY;
        float pxPerUnit = totalHeight / max;
        float textOffset = Math.abs(labelPaint.ascent() + labelPaint.descent()) / 2f;
        for (int value : scaleValues) {
            float posY = baselineY - value * pxPerUnit;
            canvas.drawLine(startX, posY, viewWidth - labelPaddingEnd, posY, gridPaint);
            String valStr = String.valueOf(value);
            float textLength = labelPaint.measureText(valStr);
            canvas.drawText(valStr, viewWidth - textLength - labelGap - labelPaddingEnd, posY - textOffset, labelPaint);
        }
    }

    /**
     * Reads colors and sizes by index from the SportChartView styleable set, falling back to the
     * given defaults. It then loads the slider bitmap, whose width and height position the slider,
     * bars and labels. initPaints has to come last because the paints copy the values read here.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SportChartView);

        axisColor = ta.getColor(0, Color.GRAY);
        barColor = ta.getColor(1, Color.RED);
        selectedBarColor = ta.getColor(2, Color.RED);
        barWidth = ta.getDimension(3, 20);
        labelBottomMargin = ta.getDimension(5, 20);
        bottomMargin = ta.getDimension(4, 30);
        textColor = ta.getColor(13, Color.BLACK);
        sliderColor = ta.getColor(6, Color.GRAY);
        labelTextSize = ta.getDimension(15, 20);
        gridColor = ta.getColor(7, Color.BLACK);
        gradientColor = ta.getColor(12, Color.BLACK);
        gridStrokeWidth = ta.getDimension(8, 1);
        labelGap = ta.getDimension(14, 5);
        sliderOffset = ta.getDimension(10, 0);
        labelPaddingEnd = ta.getDimension(11, 0);
        ta.recycle();


        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_pressure_slider);

        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();
        initPaints();

    }

    /**
     * textPaint takes its text size from labelBottomMargin, while labelPaint uses labelTextSize.
     * linePaint receives its gradient shader later, in onMeasure.
     */
    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(barColor);

        barPaint.setAntiAlias(true);
        selectedBarPaint = new Paint();
        selectedBarPaint.setColor(selectedBarColor);
        selectedBarPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(labelBottomMargin);
        textPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(gridStrokeWidth);

        linePaint = new Paint();
        linePaint.setColor(gradientColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);

        sliderPaint = new Paint();
        sliderPaint.setColor(sliderColor);

        sliderPaint.setAntiAlias(true);
        sliderPaint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);


    }

    /**
     * use selects the four-label time layout in drawLabels, which reads indices up to 25.
     */
    public void setLabels(List<String> labels, boolean use) {

        this.labels = labels;
        this.useTimeLabels = use;
        invalidate(); // 触发重绘
    }

    /**
     * Stores the values, takes the bar width from bar, and marks the slider's bar to be reported
     * on the next draw. last chooses which bar updateScale moves the slider onto, and a negative
     * last centers it. data must not be null, because its size is read at once.
     */
    public void setData(List<PressureChartBean> data, int bar, int last) {
        maxValue = 0;
        boolean hasData = false;
        this.barWidth = bar;

        this.data = data;
        selectionPending = true;


        // The space left after all bars is split into size - 1 gaps, and Math.max stops a single
        // bar from dividing by zero. Example: a 600 px span with 24 bars of 20 px gives (600 -
        // 480) / 23 ≈ 5.2 px.
        barGap = (endX - startX - data.size() * barWidth) / Math.max(1, data.size() - 1);
        // Empty data skips the max search and the animation. updateScale with 0 falls back to the
        // 0 to 400 scale.
        if (data.isEmpty()) {
            barGap = 0;
            updateScale(0, data, last);
            invalidate();
            return;

        }

        // maxValue becomes the largest value, and hasData records whether any value is above zero.
        for (PressureChartBean bean : data) {
            if (bean.getPressureValue() > maxValue) {
                maxValue = bean.getPressureValue();
            }
            if (!hasData && bean.getPressureValue() > 0) {
                hasData = true;
            }

        }
        updateScale(maxValue, data, last);
        // Only data with a positive value animates. Otherwise sliderX is reset to 0 and any
        // running timer is stopped, and with values at zero or below no bar is drawn.
        if (hasData) {
            startAnimation();
        } else {
            sliderX = 0;
            if (null != animationTimer) {
                animationTimer.cancel();
            }
            invalidate();
        }

        invalidate();
    }

    /**
     * Derives maxDataValue and scaleValues from the largest value and, once the view has a width,
     * recomputes endX, the bar gap and the slider position. A value below 400 sets both
     * maxDataValue and maxValue to 400 and gives the scale 0, 100, 200, 300, 400. A larger maximum
     * rounds up to a multiple of 100, then to at least 1000, and the scale becomes five steps of a
     * quarter of that. Example: 437 becomes 500, then 1000, giving 0, 250, 500, 750, 1000.
     */
    public final void updateScale(int value, List<PressureChartBean> data, int last) {
        float maxScaleLineValue;
        if (value < 400) {
            this.maxDataValue = 400;
            this.maxValue = 400;
        } else {

            this.maxDataValue = value;
        }

        if (data != null && !data.isEmpty() && maxDataValue != 400) {

            maxScaleLineValue = 0;

            if (maxDataValue % 100 == 0) {
                maxScaleLineValue = maxDataValue;
            } else {
                boolean calculating = true;
                // Counts up from one past the value to the next multiple of 100. An exact multiple
                // is handled by the branch above and keeps its value.
                int nextHundredValue = (int) maxDataValue + 1;

                while (calculating) {
                    if (nextHundredValue % 100 == 0) {
                        calculating = false;
                    } else {
                        nextHundredValue++;
                    }
                }
                maxScaleLineValue = nextHundredValue;
            }
            int[] verticalSegments = new int[5];


            // 最大刻度值小于1000，设置为固定大刻度值1000
            if (maxScaleLineValue < 1000) {
                maxScaleLineValue = 1000;
            } else {
                // 最大刻度值大于等于1000，将其向上取整到最接近的千位数
                int remainder = (int) maxScaleLineValue % 1000;

                // Example: 1250 has a remainder of 250 and is raised by 750 to 2000.
                if (remainder != 0) {
                    float decimal = (maxScaleLineValue - remainder) / 1000;
                    if (decimal >= 0.5) {
                        maxScaleLineValue += 1000 - remainder;
                    } else {
                        maxScaleLineValue += 400;

                    }
                }
            }

            // Each of the four upper steps is a quarter of the top value, and index 0 keeps the
            // array default of 0.
            float middleValue = maxScaleLineValue / 4;
            for (int i = 1; i < 5; i++) {
                verticalSegments[i] = (int) (middleValue * i);
            }
            // drawScale replaces these values on the next draw.
            scaleValues = verticalSegments;
        } else {
            scaleValues = new int[]{0, 100, 200, 300, 400};

        }


        // Before the first measure viewWidth is 0, and this layout work waits for onMeasure. endX
        // leaves room on the right for the maxValue text, a 5 px margin, labelGap and
        // labelPaddingEnd.
        if (viewWidth > 0) {
            endX = viewWidth - labelPaint.measureText(String.valueOf(this.maxValue)) - 5 - labelGap - labelPaddingEnd;
            if (data != null && data.size() > 0) {
                barGap = (endX - startX - data.size() * barWidth) / Math.max(1, data.size() - 1);
            }
            if (last >= 0 && data != null && data.size() > 0) {

                // The slider center is startX + barWidth / 2 + scrollOffset, so these offsets
                // place it on the right edge of bar last, which drawBars' inclusive test counts as
                // that bar. Example: a gap of 5 and a bar of 20 with last 3 give 15 + 60 + 10 =
                // 85. The center is then at startX + 95, the right edge of bar 3, which spans
                // startX + 75 to startX + 95.
                if (last == 0) {
                    scrollOffset = barWidth / 2;

                } else if (last == data.size() - 1) {
                    scrollOffset = endX - startX - barWidth / 2;
                } else {
                    scrollOffset = (endX - startX - data.size() * barWidth) * last / (data.size() - 1) + last * barWidth + barWidth / 2;
                }
            } else {
                // A negative last or empty data puts the slider halfway along the span.
                scrollOffset = (endX - startX) / 2;

            }
        }
    }


    // Grows the bars from zero up to the scale maximum
    public final void startAnimation() {
        // A timer still running from earlier data is stopped, so only one ramp drives sliderX.
        if (null != animationTimer) {
            animationTimer.cancel();
        }
        sliderX = 0;


        // Every 20 ms tick sets sliderX to maxDataValue times the elapsed share of 600 ms. With
        // maxDataValue 400 and 150 ms left, it is 400 - 100 = 300. onFinish sets the end value
        // exactly and drops the timer reference.
        animationTimer = new CountDownTimer(600, 20) {
            @Override
            public void onFinish() {
                sliderX = maxDataValue;
                invalidate();
                animationTimer = null;

            }

            @Override
            public void onTick(long millisUntilFinished) {
                sliderX = maxDataValue - (maxDataValue / 600f) * millisUntilFinished;
                invalidate();


            }
        };
        animationTimer.start();

    }


    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, viewWidth, viewHeight - sliderHeight / 2f, backgroundPaint);
        drawScale(canvas);

        float sliderCenterX = sliderOffset + sliderWidth / 2 + scrollOffset;
        canvas.drawBitmap(sliderBitmap, sliderCenterX - sliderWidth / 2, viewHeight - sliderHeight, sliderPaint);
        canvas.drawLine(sliderCenterX, 0, sliderCenterX, viewHeight - sliderHeight, linePaint);


        drawBars(canvas);
        drawLabels(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();


        // The slider line is stroked with a white, gradientColor, white gradient, spread evenly
        // along a diagonal from the top-right corner to (0, baselineY).
        linePaint.setShader(new LinearGradient(getWidth(), 0, 0, baselineY, new int[]{Color.WHITE, gradientColor, Color.WHITE}, null, Shader.TileMode.CLAMP));

        startX = sliderWidth / 2 - barWidth / 2 + sliderOffset;
        endX = viewWidth - labelPaint.measureText(String.valueOf(maxDataValue)) - labelGap - labelPaddingEnd;

        topY = labelTextSize + 50;
        baselineY = viewHeight - sliderHeight - labelBottomMargin - bottomMargin - bottomPadding;
        if (data != null && !data.isEmpty()) {
            // The gap is recomputed because endX follows the new width.
            barGap = (endX - startX - data.size() * barWidth) / Math.max(1, data.size() - 1);
        }
        scrollOffset = (endX - startX) / 2;


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(logTag, "action:" + event.getAction());
        float X = event.getX();
        float Y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (X >= scrollOffset + sliderOffset && X <= scrollOffset + sliderWidth + sliderOffset) {
                    if (Y >= viewHeight - sliderHeight && Y <= viewHeight) {
                        lastTouchX = event.getX();
                        parentScrollView.requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;

                }

            case MotionEvent.ACTION_MOVE:
                // The slider moves by the finger's change since the last event. It is clamped
                // between its first position and the position whose center meets endX. Example:
                // scrollOffset 100, a previous x of 50 and a new x of 70 give 120.
                float w = (X - lastTouchX) + scrollOffset;
                if (w < 0) {
                    w = 0;
                } else if (w > endX - startX - barWidth / 2) {
                    w = endX - startX - barWidth / 2;
                }
                scrollOffset = w;
                lastTouchX = X;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing the slider lets the parent scroll again.
                parentScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(event);

    }


    public void setOnSelectedChanged(SelectedListener listener) {

        this.listener = listener;
    }

    /**
     * The index last reported to the listener. drawBars compares against it, so a slider that
     * stays still does not report the same bar again.
     */
    public int selectedIndex = 0;

    /**
     * Receives the index into data of the bar under the slider center.
     */
    public interface SelectedListener {

        void onSelected(int i);
    }

    public void setParentScrollView(NestedScrollView parentScrollView) {

        this.parentScrollView = parentScrollView;
    }

}
