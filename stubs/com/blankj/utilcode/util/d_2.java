// Stand-in for AndroidUtilCode's AppUtils (obfuscated d_2): d() version name, f/g register and
// unregister an app status listener (a0_2.c).
package com.blankj.utilcode.util;

public final class d_2 {
    private d_2() {
    }

    public static String d() {
        return AppUtils.getAppVersionName();
    }

    public static void f(a0_2.c listener) {
        if (!a0_2.listeners.contains(listener)) a0_2.listeners.add(listener);
    }

    public static void g(a0_2.c listener) {
        a0_2.listeners.remove(listener);
    }
}
