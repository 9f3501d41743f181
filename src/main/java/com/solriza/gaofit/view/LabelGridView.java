/*
 * A GridView that measures every row and takes its full content height when its height is
 * wrap_content.
 */
package com.solriza.gaofit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LabelGridView extends GridView {

    public LabelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Shifted right by two because MeasureSpec keeps the mode in the top two bits, so the
            // size must fit in the other 30.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
