// Stand-in for Glide's Options: decode option values; nothing
// sets one here, so each reads as its default.
package com.bumptech.glide.load;

public final class Options {
    public <T> T get(Option<T> option) {
        return option.defaultValue;
    }
}
