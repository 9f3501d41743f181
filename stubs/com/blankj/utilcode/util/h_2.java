// Stand-in for AndroidUtilCode's FileIOUtils (obfuscated h_2): b(path, bytes) writes the file.
package com.blankj.utilcode.util;

public final class h_2 {
    private h_2() {
    }

    public static boolean b(String path, byte[] bytes) {
        return f_2.b(path, bytes);
    }
}
