// Stand-in for Glide's ResourceDecoder (package name cut short to "load"): decodes a source into a
// resource when it handles it.
package load;

import java.io.IOException;

import resource.Resource;

public interface ResourceDecoder<T, Z> {
    boolean handles(T source, Options options) throws IOException;

    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}
