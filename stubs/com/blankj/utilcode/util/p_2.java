// Stand-in for AndroidUtilCode's NumberUtils (obfuscated p_2): c(value, digits) formats with a
// fixed number of fraction digits, rounding half up.
package com.blankj.utilcode.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class p_2 {
    private p_2() {
    }

    public static String c(double value, int fractionDigits) {
        return new BigDecimal(String.valueOf(value)).setScale(fractionDigits, RoundingMode.HALF_UP).toPlainString();
    }
}
