// Stand-in for AndroidUtilCode's LogUtils (obfuscated n_2): hands every call to LogUtils.
package com.blankj.utilcode.util;

public final class n_2 {
    private n_2() {
    }

    public static void i(Object... contents) {
        LogUtils.i(contents);
    }

    public static void t(Object... contents) {
        LogUtils.t(contents);
    }

    public static void k(Object... contents) {
        LogUtils.k(contents);
    }

    public static void L(Object... contents) {
        LogUtils.L(contents);
    }

    public static void K(Object... contents) {
        LogUtils.K(contents);
    }
}
