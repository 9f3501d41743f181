// Stand-in for AndroidUtilCode's SPUtils (obfuscated t_2): c(name) opens the file, i reads a
// string, o writes one.
package com.blankj.utilcode.util;

public final class t_2 {
    private final SPUtils sp;

    private t_2(String name) {
        sp = SPUtils.getInstance(name);
    }

    public static t_2 c(String name) {
        return new t_2(name);
    }

    public String i(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void o(String key, String value) {
        sp.put(key, value);
    }
}
