// Stand-in for BlurView's RenderEffectBlurAlgorithm (package cut short to "blur"): no blur.
package blur;

public class RenderEffectBlurAlgorithm implements BlurAlgorithm {
}
