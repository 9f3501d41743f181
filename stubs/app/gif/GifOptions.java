// Stand-in for Glide's GifOptions (seen in package app.gif next to its decoder): the option that
// turns GIF animation off, off by default.
package app.gif;

import load.Option;

public final class GifOptions {
    public static final Option<Boolean> DISABLE_ANIMATION = new Option<>(false);

    private GifOptions() {
    }
}
