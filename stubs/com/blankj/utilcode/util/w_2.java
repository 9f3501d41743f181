// Stand-in for AndroidUtilCode's SizeUtils (obfuscated w_2): a dp2px, b px2dp, c sp2px.
package com.blankj.utilcode.util;

public final class w_2 {
    private w_2() {
    }

    public static int a(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int b(float px) {
        return SizeUtils.px2dp(px);
    }

    public static int c(float sp) {
        return SizeUtils.sp2px(sp);
    }
}
