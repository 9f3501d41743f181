package res;

import com.solriza.gaofit.R;

/**
 * The ring progress view's attribute set, handed over from R.styleable (res/values/attrs.xml).
 * CircleProgressView reads it by position, in the order attrs.xml declares.
 */
public final class Styleable {
    public static final int[] ColorProgressView = R.styleable.ColorProgressView;
}
