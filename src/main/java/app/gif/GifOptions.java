// The option that turns GIF animation off in StreamGifDecoder, off by default.
package app.gif;

import com.bumptech.glide.load.Option;

public final class GifOptions {
    public static final Option<Boolean> DISABLE_ANIMATION = new Option<>(false);

    private GifOptions() {
    }
}
