// Stand-in for BlurView's RenderScriptBlurAlgorithm (package cut short to "blur"): no blur.
package blur;

import android.content.Context;

public class RenderScriptBlurAlgorithm implements BlurAlgorithm {
    public RenderScriptBlurAlgorithm(Context context) {
    }
}
