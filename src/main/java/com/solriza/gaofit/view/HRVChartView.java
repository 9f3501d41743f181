/*
 * Draws pressure readings as small rounded markers over fixed guide lines from 50 to 100, with a
 * bitmap slider along the bottom edge and rotated time labels beneath. setData stores the readings
 * and sets the scale and slider position through computeScale, then starts a timer that raises the
 * markers from the bottom. onDraw paints background, guides, markers, slider and labels in that
 * order. Dragging the slider changes scrollX, and each redraw reports to the OnSelectedListener
 * the bar lying under the slider centre. The listener and parent NestedScrollView must be supplied
 * before data and touches arrive, since drawBars and onTouchEvent call them directly.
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
import com.solriza.gaofit.utils.DateUtil;

import java.util.List;

import attrs.StyleableAttrs;

/**
 * Bar chart with a draggable slider and rotated X-axis labels
 */


public class HRVChartView extends View {
    /**
     * Log tag used for the touch actions printed in onTouchEvent.
     */
    public final String tag = "SportChartView";
    public Paint barPaint, sliderPaint, secondaryPaint, labelPaint, guidePaint, axisPaint, gradientPaint, sliderFillPaint, backgroundPaint;
    public List<String> labels;
    public int viewHeight, gridColor, fillColor;
    public int secondaryColor;
    public List<PressureChartBean> data; // chart data

    public int guideColor;
    public float labelTextSize;
    public int textColor; // label text color
    public float strokeWidth;
    /**
     * Layout values in pixels: the chart fields are the plot bounds set in onMeasure, barGap is
     * the space that makes the bars span chartLeft to chartRight exactly, maxValue is at least 400
     * after computeScale, and scrollX is the slider's offset from its rest position at offsetX.
     */
    public float barWidth, chartLeft, chartRight, chartTop, chartBottom, xLabelSize, labelOffset, barGap = 0, maxValue = 0,

            bottomMargin = 20, scrollX = 0, touchStartX = 0,

            labelPadding;
    public float sliderHeight;
    public boolean sparseLabels;

    public int gradientColor, viewWidth, sliderFillColor;
    public CountDownTimer animator;
    /**
     * startAnimation raises it from 0 to maxValue over 600 ms, and drawBars caps each bar's height
     * at it.
     */
    public float scrollOffset; // animated value the bars grow towards

    /**
     * Set by computeScale, then replaced on every draw by drawGuides with its fixed 50 to 100
     * list.
     */
    public int[] guideValues;

    public float offsetX;
    public Bitmap sliderBitmap;
    public Context context;
    public int selectedIndex = 0; // Currently selected bar index
    public OnSelectedListener listener;
    public float sliderWidth;

    /**
     * True from setData until the next draw that finds a bar under the slider, forcing one
     * onSelected call even if the index is unchanged.
     */
    public boolean pendingSelect;
    public NestedScrollView parentScroll;

    public HRVChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public HRVChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Attributes are read by index from StyleableAttrs.SportChartView. The slider bitmap's size is
     * read here because onMeasure derives chartLeft and chartBottom from it, and initPaints runs
     * last so every color and size is already known.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SportChartView);


        gridColor = a.getColor(0, Color.GRAY);
        fillColor = a.getColor(1, Color.RED);
        secondaryColor = a.getColor(2, Color.RED);
        barWidth =    a.getDimension(3, 20);
        xLabelSize =a.getDimension(5, 20);
        labelOffset = a.getDimension(4, 30);
        textColor =  a.getColor(13, Color.BLACK);
        sliderFillColor = a.getColor(6, Color.GRAY);
        labelTextSize =a.getDimension(15, 20);
        guideColor =  a.getColor(7, Color.BLACK);
        gradientColor =  a.getColor(12, Color.BLACK);
        strokeWidth = a.getDimension(8, 1);

        labelPadding = a.getDimension(14, 5);
        offsetX = a.getDimension(10, 0);

        rightPadding =  a.getDimension(11,  0);


        a.recycle();
        // Bitmap 宽高
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_pressure_slider);

        sliderWidth = sliderBitmap.getWidth();
        sliderHeight = sliderBitmap.getHeight();

        initPaints();
    }

    /**
     * Space kept free at the right edge; it shortens the guide lines and shifts their labels left.
     */
    public float rightPadding;

    /**
     * barPaint uses a fixed red, while the other colors come from the attributes read just before
     * in initAttrs.
     */
    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(Color.RED);
        barPaint.setStyle(Paint.Style.FILL);
        cornerRadius = 10;

        sliderPaint = new Paint();
        sliderPaint.setColor(fillColor);
        sliderPaint.setAntiAlias(true);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(xLabelSize);
        labelPaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setColor(textColor);
        axisPaint.setTextSize(labelTextSize);
        axisPaint.setAntiAlias(true);

        guidePaint = new Paint();
        guidePaint.setColor(guideColor);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(strokeWidth);
        gradientPaint = new Paint();
        gradientPaint.setColor(gradientColor);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(2);

        sliderFillPaint = new Paint();
        sliderFillPaint.setColor(sliderFillColor);
        sliderFillPaint.setAntiAlias(true);
        sliderFillPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * With sparseLabels set, drawXLabels shows only every seventh label from index 4; a null or
     * empty list makes it fall back to DateUtil.getTimeNodes().
     */
    public void setLabels(List<String> labels, boolean sparseLabels) {
        this.labels = labels;
        this.sparseLabels = sparseLabels;
        invalidate();
    }

    // Sets the bars, their width and the initially selected index
    public int maxPressure = 0;
    /**
     * width becomes the new bar width, and pendingSelect makes the next draw report the bar under
     * the slider. An empty list keeps the default 400 scale and draws no bars.
     */
    public void setData(List<PressureChartBean> data, int width, int index) {
        maxPressure = 0;
        this.barWidth = width;
        this.data = data;
        this.pendingSelect = true;
        // Leftover width is spread over size − 1 gaps, with max(1, …) avoiding a zero divisor for
        // one bar; 4 bars of 20 px in a 300 px plot leave 220 px, so barGap is 220 / 3 ≈ 73.3.
        barGap = (chartRight - chartLeft - data.size() * barWidth) / Math.max(1, data.size() - 1);
        if (data.isEmpty()) {
            barGap = 0;
            computeScale(0, data, index);
            invalidate();
            return;
        }
        // Records whether any reading is positive; if none is, the grow animation is skipped and
        // any running timer is stopped so markers stay at the bottom.
        boolean hasValue = false;
        for (PressureChartBean bean : data) {
            if (bean.getPressureValue() > maxPressure) {
                maxPressure = bean.getPressureValue();
            }
            if (!hasValue && bean.getPressureValue() > 0) {
                hasValue = true;
            }
        }
        // computeScale may raise maxPressure to 400, which then sizes the label column.
        computeScale(maxPressure, data, index);
        if (hasValue)
            startAnimation();
        else {
            scrollOffset = 0;
            if (animator != null) {
                animator.cancel();
            }
            invalidate();
        }

        invalidate();
    }

    /**
     * Applies a floor of 400 to maxValue and maxPressure, picks five guide values, and, once the
     * view has been measured, recomputes chartRight, barGap and the slider position for index.
     */
    public final void computeScale(int maxValue, List<PressureChartBean> data, int index) {
        if (maxValue < 400) {
            this.maxValue = 400;
            maxPressure = 400;
        } else {
            this.maxValue = maxValue;
        }
        int max;
        int[] guideLines = {0, 100, 200, 300, 400};
        if (data == null || data.isEmpty() || this.maxValue == 400) {
            guideValues = guideLines;
        } else {
            max = (int) this.maxValue;
            // Steps up one at a time to the next multiple of 100.
            if (max % 100 != 0) {
                int temp = max;
                boolean isFind = true;
                while (isFind) {
                    temp++;
                    if (temp % 100 == 0) {
                        isFind = false;
                        max = temp;
                    }
                }
            }
            guideLines = new int[5];
            // Example: 1250 rounds up to 1300, then to the next thousand, 2000, giving guides 0,
            // 500, 1000, 1500, 2000; any maximum from 401 to 1000 gives 0, 250, 500, 750, 1000.
            if (max < 1000) {
                max = 1000;
            } else {
                int result = max % 1000;
                if (result != 0) {
                    double temp = max - result;
                    result = 1000 - result;
                    if (temp / 1000f >= 0.5) {
                        max += result;
                    } else {
                        max += 400;
                    }
                }
            }
            int avg = max / 4;
            for (int i = 1; i < 5; i++) {
                guideLines[i] = avg * i;

            }
            guideValues = guideLines;
        }

        // viewWidth stays zero until onMeasure runs, so before layout the bounds and slider
        // position are left for onMeasure to set.
        if (viewWidth > 0) {
            String maxStr = String.valueOf(maxPressure);
            float maxWidth = axisPaint.measureText(maxStr);
            // The label column is sized for the maxPressure text plus 5 px, labelPadding and
            // rightPadding.
            chartRight = viewWidth - maxWidth - 5f - labelPadding - rightPadding;
            if (data != null && data.size() > 0) {
                barGap = (chartRight - chartLeft - data.size() * barWidth) / Math.max(1, data.size() - 1);

            }
            // Relative to chartLeft, every branch equals index × (barWidth + barGap) + barWidth /
            // 2; for a 300 px plot with 4 bars of 20 px, index 2 gives 220 × 2 / 3 + 40 + 10 ≈
            // 196.7. A negative index centres the slider.
            if (index >= 0 && data != null && data.size() > 0) {
                if (index == 0) {
                    scrollX = barWidth / 2;
                } else if (index == data.size() - 1) {
                    scrollX = chartRight - chartLeft - barWidth/2;
                } else {
                    scrollX =
                            ( (chartRight - chartLeft - data.size() * barWidth) * index / (data.size() - 1) )+ index * barWidth + barWidth/2;
                }

            } else {
                // Default: position slider in the middle of the chart
                scrollX = (chartRight  - chartLeft)/2 ;
            }
        }
    }

    public int cornerRadius;

    /**
     * Cancels any running timer so only one writes scrollOffset, then raises it linearly from 0 to
     * maxValue in 20 ms ticks; with 300 ms left and maxValue 400 it is 200.
     */
    public final void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        scrollOffset = 0;
        animator = new CountDownTimer(600, 20) {
            @Override
            public void onTick(long millisUntilFinished) {
                scrollOffset = maxValue - maxValue / 600f * millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Sets the exact end value, since the last tick may fall short of it.
                scrollOffset = maxValue;
                invalidate();
                animator = null;
            }
        };
        animator.start();
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
    }

    /**
     * The order sets the stacking: the bitmap slider covers the markers and the labels are drawn
     * last on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

// Draw background
        canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);

        drawGuides(canvas);

        drawBars(canvas);

        // The slider's top-left is at scrollX + offsetX, and its bottom sits on the view's bottom
        // edge.
        canvas.drawBitmap(sliderBitmap, scrollX + offsetX, viewHeight - sliderHeight, null);

        drawXLabels(canvas);
    }

    /**
     * Always draws 50 to 100 in steps of 10, with 50 on chartBottom and 100 on chartTop.
     */
    public final void drawGuides(Canvas canvas) {
        int[] lines = new int[]{50, 60, 70, 80, 90, 100};
        guideValues = lines;
        int max = lines[lines.length - 1];
        float value = 50;
        // Pixels per unit over the 50-unit span; with a 200 px plot the scale is 4, so the 70 line
        // sits 80 px above chartBottom.
        float scale = (chartBottom - chartTop) / value;
        float fontHeight = axisPaint.ascent() + axisPaint.descent();
        float halfTextHeight = Math.abs(fontHeight / 2);
        for (int line : lines) {
            float y = chartBottom - (line - value) * scale;
            canvas.drawLine(chartLeft, y, viewWidth - rightPadding, y, guidePaint);
            String txt = String.valueOf(line);
            float textWidth = axisPaint.measureText(txt);
            // Labels are right-aligned against rightPadding and labelPadding, with the baseline
            // half a text height above the line.
            float textX = viewWidth - textWidth - labelPadding - rightPadding;
            canvas.drawText(txt, textX, y - halfTextHeight, axisPaint);
        }

    }

    // Draw the bars, growing with the animation progress
    public final void drawBars(Canvas canvas) {
        if (data == null || data.isEmpty()) return;

        for (int i = 0; i < data.size(); i++) {
            // Readings are shifted so 50 maps to chartBottom, matching drawGuides; a reading of 75
            // gives value 25 and a top halfway up the plot.
            float value = data.get(i).getPressureValue() - 50;
            float sliderXc = sliderWidth / 2 + scrollX + offsetX;
            float left = chartLeft + i * (barWidth + barGap);
            float right = left + barWidth;
            float top;
            // While the animation has not reached this bar's value, the top follows scrollOffset,
            // so all bars rise at the same rate and smaller ones stop first.
            if (scrollOffset < value) {
                top = chartTop + (50 - scrollOffset) / 50 * (chartBottom - chartTop);
            } else {
                top = (50 - value) / 50 * (chartBottom - chartTop) + chartTop;
            }
            // Positive values get at least 5 px of height so a tiny reading still shows.
            if (value > 0 && chartBottom - top < 5) {
                top = chartBottom - 5;

            }

            // Each bar is drawn as an 8 × 8 px rounded marker hanging from top and centred on the
            // bar; the local barWidth here is the marker's half-width, not the field.
            RectF rect = new RectF();
            float barC = (right - left) / 2 + left;
            float barWidth = 4f;
            rect.left = barC - barWidth;
            rect.right = barC + barWidth;
            rect.top = top;
            rect.bottom = top + 8f ;
            // The hit test uses the slider bitmap's centre and includes both bar edges. The
            // listener fires once after setData and then only when the index under the slider
            // changes, so selection reports follow each redraw after a drag.
            if (left <= sliderXc && right >= sliderXc) {
                if (pendingSelect) {
                    listener.onSelected(i);
                    selectedIndex = i;
                    pendingSelect = false;
                } else if (selectedIndex != i) {
                    listener.onSelected(i);
                    selectedIndex = i;
                }
            }
            // Readings of 50 or less put top at or below chartBottom and are not drawn, though
            // they can still be selected.
            if (top < chartBottom)
                canvas.drawRoundRect(rect, 10f, 10f, barPaint);
        }

    }

    // Draw X-axis labels
    public final void drawXLabels(Canvas canvas) {
        // The fallback list is stored in labels, so later draws reuse it.
        if (labels == null || labels.isEmpty())
            labels = DateUtil.getTimeNodes();

        // All labels share one baseline at the slider's vertical middle.
        float y = viewHeight - sliderHeight * 0.5f;
        int size = labels.size();
        // Label i sits at fraction i / (size − 1) of the plot width, so the first and last labels
        // land on chartLeft and chartRight.
        float offset = 1.0f / (size - 1);
        if (!sparseLabels) {
            for (int i = 0; i < labels.size(); i++) {
                float textWidth = labelPaint.measureText(labels.get(i));
                float textHeight = labelPaint.ascent() + labelPaint.descent();
                // This holds half the label width; subtracting it centres the text on its slot,
                // and the −45° rotation turns about that centre.
                float halfTextHeight = textWidth / 2;
                canvas.save();
                float x = (chartLeft + (chartRight - chartLeft) * (i * offset)) - halfTextHeight;
                canvas.rotate(-45, halfTextHeight + x, y);
                canvas.drawText(labels.get(i), x, y, labelPaint);
                canvas.restore();
            }
        } else {
            // Sparse mode shows indexes 4, 11, 18 and so on, and centres each of them using the
            // first label's width.
            int index = 4;
            float textWidth = labelPaint.measureText(labels.get(0));
            float halfTextHeight = textWidth / 2;

            while (index < labels.size()) {
                canvas.save();
                float x = (chartLeft + index * (chartRight - chartLeft) / (labels.size() - 1)) - halfTextHeight;
                canvas.rotate(-45, x + halfTextHeight, y);
                canvas.drawText(labels.get(index), x, y, labelPaint);
                canvas.restore();
                index += 7;
            }
        }
    }


    /**
     * chartLeft = sliderWidth / 2 − barWidth / 2 + offsetX puts the slider centre on the first
     * bar's centre when scrollX is 0.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        gradientPaint.setShader(new LinearGradient(getWidth(), 0,  0,  chartBottom,
                new int[]{Color.WHITE, gradientColor, Color.WHITE}, null, Shader.TileMode.CLAMP));
// Setting chart bounds
        chartLeft = sliderWidth / 2 - barWidth / 2 + offsetX;
        chartRight = viewWidth - axisPaint.measureText(String.valueOf(maxValue)) - labelPadding-rightPadding;
        chartTop = labelTextSize + 50f;
        // chartBottom leaves room below for half the slider, the label text, labelOffset and
        // bottomMargin.
        chartBottom = viewHeight - sliderHeight * 0.5f - xLabelSize - labelOffset - bottomMargin;

        if (data != null && !data.isEmpty()) {
            barGap = (chartRight - chartLeft - data.size() * barWidth) / Math.max(1, data.size() - 1);
        }
        // Each measure pass re-centres the slider, replacing any position computeScale derived
        // from an index.
        scrollX = (chartRight - chartLeft ) / 2;
    }


    // Handle touch for dragging the slider
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(tag, "action:" + event.getAction());
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Only a press inside the slider bitmap's bounds starts a drag; returning false
                // otherwise means this view gets no further events from that gesture.
                if (x >= scrollX + offsetX && x <= sliderWidth + scrollX + offsetX
                        && y <= viewHeight && y >= viewHeight - sliderHeight) {

                    touchStartX = x;
                    // Keeps the parent scroll view from taking over the drag; setParentScrollView
                    // must have been called first.
                    parentScroll.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The slider moves by the change since the last event and is clamped to the range
                // 0 to chartRight − chartLeft − barWidth / 2, which puts its centre on the last bar's
                // right edge.
                scrollX += x - touchStartX;
                if (scrollX < 0) {
                    scrollX = 0;
                } else if (scrollX > (chartRight - chartLeft - barWidth / 2)) {
                    scrollX = chartRight - chartLeft - barWidth / 2;
                }

                // Storing the latest x makes each move apply only the change since the previous
                // event.
                touchStartX = x;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Hands touch interception back to the parent when the finger lifts.
                parentScroll.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Must be set before data is drawn, because drawBars calls the listener directly.
     */
    public void setOnSelectedChanged(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setParentScrollView(NestedScrollView scrollView) {
        this.parentScroll = scrollView;
    }

    /**
     * Receives the index of the bar under the slider centre.
     */
    public interface OnSelectedListener {
        void onSelected(int index);
    }


}
