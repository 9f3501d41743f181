// Stand-in for AndroidUtilCode's LogUtils (obfuscated m_2): hands every call to LogUtils.
package com.blankj.utilcode.util;

public final class m_2 {
    private m_2() {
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
}
