// Stand-in for Glide's ArrayPool: the byte-array pool handed to
// the header parsers; the stand-in parsers borrow nothing from it.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface ArrayPool {
}
