// Stand-in for BlurView's RenderEffectBlur: no blur.
package eightbitlab.com.blurview;

public class RenderEffectBlur implements BlurAlgorithm {
}
