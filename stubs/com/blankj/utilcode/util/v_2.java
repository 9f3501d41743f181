// Stand-in for AndroidUtilCode's ServiceUtils (obfuscated v_2): a(cls) = isServiceRunning.
package com.blankj.utilcode.util;

public final class v_2 {
    private v_2() {
    }

    public static boolean a(Class<?> cls) {
        return ServiceUtils.isServiceRunning(cls);
    }
}
