// Stand-in for Luban's OnNewCompressListener (cut-short name compress.CompressListener).
package compress;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
