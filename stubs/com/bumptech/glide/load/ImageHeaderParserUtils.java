// Stand-in for Glide's ImageHeaderParserUtils: asks each parser in turn (the stream is marked and
// reset around each one) and gives the first known type, else UNKNOWN.
package com.bumptech.glide.load;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class ImageHeaderParserUtils {
    private static final int MARK_LIMIT = 5 * 1024 * 1024;

    private ImageHeaderParserUtils() {
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool arrayPool) throws IOException {
        if (is == null) return ImageHeaderParser.ImageType.UNKNOWN;
        if (!is.markSupported()) is = new BufferedInputStream(is);
        for (ImageHeaderParser parser : parsers) {
            is.mark(MARK_LIMIT);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) return type;
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
