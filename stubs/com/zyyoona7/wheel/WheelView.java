// Stand-in for WheelPicker's WheelView: a View holding a data list and the selected index. It
// draws the selected item in the middle with its neighbours above and below (fading, slightly
// squeezed when curved), and changes the selection by drag or fling, snapping to an item, or by
// setSelectedItemPosition (also setSelectedPosition). Integer items can be shown through a
// String.format pattern, any item through a PatternFormatter (textFormatter).
package com.zyyoona7.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import format.PatternFormatter;

public class WheelView<T> extends View {
    private final List<T> data = new ArrayList<>();
    private int selected;
    private float offset;
    private int visibleItems = 5;
    private float textSize;
    private float lineSpacing;
    private int normalColor = 0xFF999999;
    private int selectedColor = 0xFF333333;
    private boolean curved;
    private boolean cyclic;
    private String integerFormat;
    private PatternFormatter textFormatter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VelocityTracker velocity;
    private float lastY;
    private int downSelected;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = px(TypedValue.COMPLEX_UNIT_SP, 16);
        lineSpacing = px(TypedValue.COMPLEX_UNIT_DIP, 12);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float px(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) return;
        if (animator != null) animator.cancel();
        offset = 0;
        int p = Math.max(0, Math.min(position, data.size() - 1));
        boolean changed = p != selected;
        selected = p;
        invalidate();
        if (changed) onItemSelected(selected);
    }

    public void setSelectedPosition(int position) {
        setSelectedItemPosition(position);
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selected);
    }

    public T getSelectedItem() {
        return getSelectedItemData();
    }

    public PatternFormatter getTextFormatter() {
        return textFormatter;
    }

    public void setTextFormatter(PatternFormatter formatter) {
        textFormatter = formatter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Here the count is only kept at 1 or more, so an even count such as 4 stays 4;
        // WheelPicker's WheelView turns an even count into the next odd one (4 becomes 5) so that
        // one item sits in the middle.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setTextSize(float size, boolean isSp) {
        textSize = isSp ? px(TypedValue.COMPLEX_UNIT_SP, size) : size;
        requestLayout();
        invalidate();
    }

    public void setLineSpacing(float spacing, boolean isDp) {
        lineSpacing = isDp ? px(TypedValue.COMPLEX_UNIT_DIP, spacing) : spacing;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setNormalItemTextColorRes(int colorRes) {
        normalColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    /** Direction and factor of the arc: the squeezed wheel has no sideways bend, so these change nothing. */
    public void setCurvedArcDirection(int direction) {
    }

    public void setCurvedArcDirectionFactor(float factor) {
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setIntegerNeedFormat(String format) {
        integerFormat = format;
        invalidate();
    }

    /** Called when the selection settles on a new position. */
    protected void onItemSelected(int position) {
    }

    private float itemHeight() {
        return textSize + lineSpacing;
    }

    private String text(T item) {
        if (textFormatter != null) return textFormatter.format(item);
        if (integerFormat != null && item instanceof Integer) return String.format(Locale.getDefault(), integerFormat, item);
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float maxW = 0;
        for (T item : data) maxW = Math.max(maxW, paint.measureText(text(item)));
        int w = (int) (maxW + textSize) + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        paint.setTextSize(textSize);
        float itemH = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = getHeight() / 2f;
        int range = visibleItems / 2 + 2;
        for (int i = -range; i <= range; i++) {
            int index = selected + i;
            if (cyclic) index = ((index % data.size()) + data.size()) % data.size();
            else if (index < 0 || index >= data.size()) continue;
            float y = cy + i * itemH + offset;
            float distance = Math.abs(y - cy);
            if (distance > half + itemH) continue;
            paint.setColor(distance < itemH / 2 ? selectedColor : normalColor);
            paint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (half + itemH))));
            canvas.save();
            if (curved) canvas.scale(1f, (float) Math.max(0.3, Math.cos(Math.min(distance / (half + itemH), 1f) * Math.PI / 2)), cx, y);
            canvas.drawText(text(data.get(index)), cx, y - (paint.ascent() + paint.descent()) / 2, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                float fling = event.getActionMasked() == MotionEvent.ACTION_UP ? velocity.getYVelocity() * 0.25f : 0;
                velocity.recycle();
                velocity = null;
                settle(fling);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the content by dy pixels, stepping the selection as items cross the middle. */
    private void scrollBy(float dy) {
        float itemH = itemHeight();
        offset += dy;
        while (offset > itemH / 2) {
            if (!cyclic && selected == 0) {
                offset = Math.min(offset, itemH / 2);
                break;
            }
            selected = cyclic ? (selected - 1 + data.size()) % data.size() : selected - 1;
            offset -= itemH;
        }
        while (offset < -itemH / 2) {
            if (!cyclic && selected == data.size() - 1) {
                offset = Math.max(offset, -itemH / 2);
                break;
            }
            selected = cyclic ? (selected + 1) % data.size() : selected + 1;
            offset += itemH;
        }
        invalidate();
    }

    /** Glides on by the fling distance, then snaps the nearest item to the middle. */
    private void settle(float fling) {
        final float[] done = {0};
        animator = ValueAnimator.ofFloat(0, fling);
        animator.setDuration(fling == 0 ? 1 : 400);
        animator.addUpdateListener(a -> {
            float v = (float) a.getAnimatedValue();
            scrollBy(v - done[0]);
            done[0] = v;
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) return;
                ValueAnimator snap = ValueAnimator.ofFloat(offset, 0);
                snap.setDuration(150);
                snap.addUpdateListener(a -> {
                    offset = (float) a.getAnimatedValue();
                    invalidate();
                });
                animator = snap;
                snap.start();
                if (selected != downSelected) onItemSelected(selected);
            }
        });
        animator.start();
    }
}
