/*
 * Draws a sleep timeline as one horizontal strip split into three bands: awake in the top third,
 * light sleep in the middle and deep sleep in the bottom third. Each entry's stage covers the time
 * from its own time to the next entry's time, so the last entry only marks where the timeline
 * ends. X positions are the minutes since the first entry multiplied by pixelsPerMinute. setValues
 * and onMeasure derive that scale so the last entry's time reaches the measured width.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solriza.gaofit.model.SleepDetailViewModel;

import java.util.List;

import attrs.StyleableAttrs;

public class SleepBarView extends View {
    public Paint deepPaint, lightPaint, awakePaint;
    public int deepColor, lightColor, awakeColor;

    /**
     * Stage codes compared with getType. onDraw skips entries with any other code.
     */
    public final int deepType = 1, lightType = 2, awakeType = 3;
    public List<SleepDetailViewModel> details;

    public int measuredWidth, measuredHeight;

    /**
     * Pixels per minute of the span from the first to the last entry. It is updated only when
     * there are at least two entries.
     */
    public float pixelsPerMinute;
    public SleepBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public SleepBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }



    /**
     * Returns the minutes from t1 to t2, both given as hour:minute text. When t1's hour is past 12
     * and t2's is before 12, the span is counted across midnight: 23:30 to 06:15 gives 1440 - 1410
     * + 375 = 405. Otherwise it is a plain difference and can be negative. Text without a colon or
     * with non-numeric parts throws.
     */
    public final int durationMinutes(String t1, String t2) {
        String []timeArray1 = t1.split(":");
        int hour1 = Integer.parseInt(timeArray1[0]);
        int minutes1 = Integer.parseInt(timeArray1[1]);
        String []timeArray2 = t2.split(":");
        int hour2 = Integer.parseInt(timeArray2[0]);
        int minutes2 = Integer.parseInt(timeArray2[1]);
        int time;
        if (hour1 > 12 && hour2 < 12) {
           time = 24 * 60 - (hour1 * 60 + minutes1) + (hour2 * 60 + minutes2);
        } else {
            time = hour2 * 60 + minutes2 - (hour1 * 60 + minutes1);
        }
        return time;
    }



    /**
     * Reads the three stage colors by index: 0 for deep, 1 for light and 2 for awake. It then
     * builds one fill paint per stage.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SleepBarView);

        int awakeColor = 0xFF888888; // 默认为灰色
        int lightColor = 0xFF0000FF; // 默认为蓝色
        int deepColor = 0xFFFF0000; // 默认为红色

        this.deepColor = typedArray.getColor(0, deepColor);
        this.lightColor = typedArray.getColor(1, lightColor);
        this.awakeColor = typedArray.getColor(2, awakeColor);

        typedArray.recycle();


        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setStyle(Paint.Style.FILL);
        awakePaint.setColor(this.awakeColor);
        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setStyle(Paint.Style.FILL);
        lightPaint.setColor(this.lightColor);
        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setStyle(Paint.Style.FILL);
        deepPaint.setColor(this.deepColor);



    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two entries are needed, because each segment ends at the next entry's time.
        if (details == null || details.size() <= 1) {
            return;
        }

        // Example with pixelsPerMinute 2 and times 22:00, 22:30 and 23:10: the first segment spans
        // x 0 to 60 and the second spans 60 to 140. The loop stops before the last entry.
        for (int i = 0; i < details.size() - 1; i++) {

            SleepDetailViewModel index = details.get(i);
            float start = 0;
            if (i > 0) {
                float s = pixelsPerMinute * durationMinutes(details.get(0).getTime(), index.getTime());
                start = s;
            }

            float end = pixelsPerMinute * durationMinutes(details.get(0).getTime(), details.get(i + 1).getTime());
            float top = 0;
            float rectBottom = 0;
            Paint rectPaint = null;

            int type = details.get(i).getType();

            // Each band takes one third of the height, from top to bottom: awake, light, deep.
            if (type == deepType) {
                top = measuredHeight / 3.0F * 2.0F;
                rectBottom = measuredHeight;
                rectPaint = deepPaint;

            } else if (type == lightType) {
                top = measuredHeight / 3.0F;
                rectBottom = measuredHeight / 3.0F * 2.0F;
                rectPaint = lightPaint;

            } else if (type == awakeType) {

                top = 0;
                rectBottom = measuredHeight / 3.0F;
                rectPaint = awakePaint;
            } else {
                continue;
            }
           canvas.drawRect(start, top, end, rectBottom, rectPaint);
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Recomputes the scale from the new width so the last entry lands on the right edge. For
        // example, 400 px over 22:00 to 06:00, which is 480 minutes, gives about 0.83 px per
        // minute.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        if (details != null && details.size() > 1) {
            pixelsPerMinute = (float) measuredWidth / durationMinutes(details.get(0).getTime(), details.get(details.size() - 1).getTime());
        }

    }

    public void setValues(List<SleepDetailViewModel> details) {
        this.details = details;
        if (details != null && details.size() > 1) {
            int diffMinutes = durationMinutes(details.get(0).getTime(), details.get(details.size() - 1).getTime() );
            // This uses the width at call time. onMeasure recomputes it once the view is measured
            // or resized.
            pixelsPerMinute = (float) measuredWidth / diffMinutes;

        }

        // postInvalidate queues the redraw, so setValues can also be called off the UI thread.
        postInvalidate();
    }


}
