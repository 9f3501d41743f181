// Stand-in for AndroidUtilCode's GsonUtils (obfuscated j_2): i(object) = toJson.
package com.blankj.utilcode.util;

public final class j_2 {
    private j_2() {
    }

    public static String i(Object object) {
        return GsonUtils.toJson(object);
    }
}
