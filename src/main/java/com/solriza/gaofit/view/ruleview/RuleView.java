package com.solriza.gaofit.view.ruleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.solriza.gaofit.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Horizontal ruler picker. The ticks run from min to max one step apart, every perCount-th tick is
 * long and labelled; the tick under the centre line is the value. Dragging or flinging moves the
 * ruler; it settles on a tick and reports each new value to the listener.
 */
public class RuleView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    private float minValue = 0;
    private float step = 1;
    private int perCount = 10;
    /** number of steps between min and max */
    private int count = 100;
    /** decimal places of step, e.g. 1 for 0.1 */
    private int scale = 0;
    private int currentIndex = 0;
    /** how far the ruler is moved, in px; index * gap when settled */
    private float offset = 0;
    private float lastX;
    private boolean flinging;

    private final float gap;
    private final float shortLine;
    private final float longLine;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnValueChangedListener onValueChangedListener;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        gap = 8 * density;
        shortLine = 14 * density;
        longLine = 26 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.item1));
        indicatorPaint.setStrokeWidth(3 * density);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }

    /**
     * Sets the range and moves the ruler to {@code value} (clamped to the range) without calling
     * the listener.
     *
     * @param perCount ticks from one long (labelled) tick to the next
     */
    public void setValue(float min, float max, float value, float step, int perCount) {
        this.minValue = min;
        this.step = step;
        this.perCount = Math.max(1, perCount);
        this.count = Math.max(0, Math.round((max - min) / step));
        this.scale = Math.max(0, new BigDecimal(Float.toString(step)).stripTrailingZeros().scale());
        scroller.forceFinished(true);
        flinging = false;
        currentIndex = clampIndex(Math.round((value - min) / step));
        offset = currentIndex * gap;
        invalidate();
    }

    /** the value under the centre line */
    public float getCurrentValue() {
        return valueAt(currentIndex).floatValue();
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(count, index));
    }

    private BigDecimal valueAt(int index) {
        return new BigDecimal(Float.toString(minValue + index * step)).setScale(scale, RoundingMode.HALF_UP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (longLine + textPaint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        int first = clampIndex((int) Math.floor((offset - centerX) / gap) - 1);
        int last = clampIndex((int) Math.ceil((offset + centerX) / gap) + 1);
        for (int i = first; i <= last; i++) {
            float x = centerX + i * gap - offset;
            boolean isLong = i % perCount == 0;
            canvas.drawLine(x, top, x, top + (isLong ? longLine : shortLine), linePaint);
            if (isLong) {
                canvas.drawText(valueAt(i).stripTrailingZeros().toPlainString(), x,
                        top + longLine + textPaint.getTextSize() * 1.5f, textPaint);
            }
        }
        canvas.drawLine(centerX, top, centerX, top + longLine + gap, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastX = event.getX();
                // a ruler inside a scrolling page keeps the horizontal drag to itself
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(offset + lastX - event.getX());
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityX) > minFlingVelocity) {
                    flinging = true;
                    scroller.fling((int) offset, 0, -velocityX, 0, 0, (int) (count * gap), 0, 0);
                    invalidate();
                } else {
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
        } else if (flinging) {
            flinging = false;
            settle();
        }
    }

    private void moveTo(float newOffset) {
        offset = Math.max(0, Math.min(count * gap, newOffset));
        int index = clampIndex(Math.round(offset / gap));
        if (index != currentIndex) {
            currentIndex = index;
            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChanged(valueAt(index).floatValue());
            }
        }
        invalidate();
    }

    /** puts the nearest tick under the centre line */
    private void settle() {
        moveTo(currentIndex * gap);
    }
}
