package format;

import java.util.Locale;

/**
 * Percentage text without the sign, to one decimal place (PressureActivity appends the "%").
 */
public final class PercentFormat {

    private PercentFormat() {
    }

    /** 76.923 gives "76.9". */
    public static String format(float percent) {
        return String.format(Locale.ENGLISH, "%.1f", percent);
    }
}
