/*
 * Forces a square layout: the width taken from the parent's constraints is applied as an exact
 * size to both dimensions before the usual RelativeLayout measurement runs.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass only obtains the width that the parent spec allows. The height set here
        // is overwritten below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidth = getMeasuredWidth();
        int childHeight = childWidth;

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

        // With both specs EXACTLY at the width, RelativeLayout measures its children within a
        // square and reports width × width as its own size.
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
