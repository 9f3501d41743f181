// Stand-in for BlurView's BlurAlgorithm (package name cut short to "blur"): the blur to use;
// the stand-in BlurView does not blur.
package blur;

public interface BlurAlgorithm {
}
