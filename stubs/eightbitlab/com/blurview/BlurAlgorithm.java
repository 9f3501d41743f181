// Stand-in for BlurView's BlurAlgorithm: the blur to use; the stand-in BlurView does not blur.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
