/*
 * A TextView that shrinks its text size until the text fits the view's width inside its padding.
 * It checks again whenever the text or the width changes. The starting size is the text size set
 * at construction, and the floor is minTextSize.
 */
package com.solriza.gaofit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView
{
    public static float minTextSize = 5f;
    public static float defaultTextSize = 10f;

    public float maxSize;
    public float minSize;
    public Paint measurePaint;
    public  CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }


    public final void initPaint()
    {

        measurePaint = new Paint();
        measurePaint.set(this.getPaint());

        //maximum text size
        maxSize = this.getTextSize();
        // A starting size at or below the 5 px floor would leave nothing to shrink, so 10 is used
        // instead.
        if (maxSize <= minTextSize)
        {
            maxSize = defaultTextSize;
        }
        //minimum text size
        minSize = minTextSize;

    }


    public final void fitTextToWidth(String text, int viewWidth)
    {
        // Before layout the width is 0, so fitting waits until a real width exists.
        if (viewWidth <= 0)
        {
            return;
        }
        int availableWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();
        // With a start of 30, the loop tries 29, 28 and so on, and stops at the first size whose
        // measured width fits, or at 5.
        float trySize = maxSize;

        measurePaint.setTextSize(trySize);
        while ((trySize > minSize) && (measurePaint.measureText(text) > availableWidth))
        {
            trySize-=1;
            if (trySize <= minSize)
            {
                trySize = minSize;
                break;
            }
            measurePaint.setTextSize(trySize);
        }
        // sizes are measured in pixels
        setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only the width affects fitting, so a change in height alone is ignored.
        if (w != oldw)
        {
            fitTextToWidth(getText().toString(), w);
        }
    }


    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after)
    {
        super.onTextChanged(text, start, before, after);
        fitTextToWidth(text.toString(), this.getWidth());
    }

}
