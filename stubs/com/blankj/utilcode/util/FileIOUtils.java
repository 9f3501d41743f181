// Stand-in for AndroidUtilCode's FileIOUtils: writeFileFromBytesByStream(path, bytes) writes the
// file, creating parent dirs; false on failure.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileIOUtils {
    private FileIOUtils() {
    }

    public static boolean writeFileFromBytesByStream(String path, byte[] bytes) {
        if (path == null || bytes == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
}
