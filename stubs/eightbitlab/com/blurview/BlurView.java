// Stand-in for BlurView's BlurView: a plain FrameLayout that draws no blur. setupWith(root,
// algorithm) returns the view itself so the setup chain setFrameClearDrawable(..).setBlurRadius(..)
// runs; with no blur drawn, the drawable and radius change nothing.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurView setupWith(ViewGroup root, BlurAlgorithm algorithm) {
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable frameClearDrawable) {
        return this;
    }

    public BlurView setBlurRadius(float blurRadius) {
        return this;
    }
}
