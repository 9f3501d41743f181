// Stand-in for AndroidUtilCode's SizeUtils (obfuscated y_2): b(sp) = sp2px (its caller sizes a
// text span with it).
package com.blankj.utilcode.util;

public final class y_2 {
    private y_2() {
    }

    public static int b(float sp) {
        return SizeUtils.sp2px(sp);
    }
}
