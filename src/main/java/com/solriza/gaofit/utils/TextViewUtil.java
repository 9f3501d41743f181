/*
 * Applies a bundled font asset to a TextView, and shrinks a TextView's text size until a string
 * fits a given pixel width.
 */
package com.solriza.gaofit.utils;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewUtil {
    public static void setTypeface(TextView tv){
        // The Typeface is loaded from the assets again on every call.
        Typeface typeface = Typeface.createFromAsset(tv.getContext().getAssets(),"fonts/din.ttf");
        tv.setTypeface(typeface);
    }
    /**
     * 文本重新设置字体大小，默认保留width宽度
     *
     * @param view
     * @param text
     * @param width
     */
    public static void reSizeTextView(TextView view, String text, int width) {
            float textWidth = view.getPaint().measureText(text);
            // The search starts at a size in dip equal to the character count, for example 8 for
            // an 8-character string, and goes down by 1 until the text fits. Size 1 is the
            // smallest tried, and it is kept if nothing fits.
            int textSize = text.length();
            if (textWidth > width) {
                while (textSize > 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    if (view.getPaint().measureText(text) <=width) {
                        break;
                    }
                    textSize--;
                }
            }
            view.invalidate();
    }
}
