// Stand-in for Glide's ArrayPool (package name cut short to "pool"): the byte-array pool handed to
// the header parsers; the stand-in parsers borrow nothing from it.
package pool;

public interface ArrayPool {
}
