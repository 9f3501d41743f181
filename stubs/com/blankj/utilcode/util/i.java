// Stand-in for AndroidUtilCode's FileUtils (obfuscated i): d(path) deletes a file or a whole dir.
package com.blankj.utilcode.util;

import java.io.File;

public final class i {
    private i() {
    }

    public static boolean d(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) return true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) return false;
            }
        }
        return file.delete();
    }
}
