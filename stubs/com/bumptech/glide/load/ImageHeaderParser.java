// Stand-in for Glide's ImageHeaderParser: sniffs the image type from the start of a stream.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

public interface ImageHeaderParser {
    enum ImageType {GIF, JPEG, PNG, WEBP, UNKNOWN}

    ImageType getType(InputStream is) throws IOException;
}
