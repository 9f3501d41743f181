// Stand-in for Glide's Option: a typed decode option with a default.
package com.bumptech.glide.load;

public final class Option<T> {
    final T defaultValue;

    public Option(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
