// Stand-in for AndroidUtilCode's FileIOUtils (obfuscated f_2): b(path, bytes) writes the file,
// creating parent dirs; false on failure.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class f_2 {
    private f_2() {
    }

    public static boolean b(String path, byte[] bytes) {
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
