// Stand-in for AndroidUtilCode's NumberUtils: format(value, digits) formats with a fixed number of
// fraction digits, rounding half up.
package com.blankj.utilcode.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtils {
    private NumberUtils() {
    }

    public static String format(double value, int fractionDigits) {
        return new BigDecimal(String.valueOf(value)).setScale(fractionDigits, RoundingMode.HALF_UP).toPlainString();
    }
}
