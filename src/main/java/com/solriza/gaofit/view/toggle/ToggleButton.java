/*
 * Draws an on/off switch whose only state is toggleOn, which onDraw reads on every redraw. A click
 * flips that state, schedules a redraw and then reports the new value to the listener. The setters
 * change the state and redraw without any callback. All geometry is recomputed from the current
 * size and padding on each draw.
 */
package com.solriza.gaofit.view.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob at its left (off) or right (on) end. A tap
 * flips it and tells the listener; setToggleOn/setToggleOff only show a state.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggleChanged(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_COLOR = Color.parseColor("#DADADA");

    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;
    /**
     * The paint and rectangle are reused by every onDraw call instead of being allocated per
     * frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // State flips before the callback, so the listener receives the new value; with no
        // listener set, a click still flips and redraws.
        setOnClickListener(v -> {
            toggleOn = !toggleOn;
            invalidate();
            if (onToggleChanged != null) {
                onToggleChanged.onToggleChanged(toggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height makes the track ends semicircles, e.g. height 40 and no padding
        // gives radius 20.
        float radius = h / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from an end: with width 80 and height 40, off gives
        // 20 and on gives 80 - 20 = 60.
        float cx = toggleOn ? track.right - radius : track.left + radius;
        canvas.drawCircle(cx, track.centerY(), radius * 0.85f, paint);
    }
}
