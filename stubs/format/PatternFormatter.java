// Stand-in for WheelPicker's pattern text formatter (cut-short package format.): shows a wheel item
// through a String.format pattern, e.g. ".%d" shows 5 as ".5".
package format;

import java.util.Locale;

public class PatternFormatter {
    private final String pattern;

    public PatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(Object item) {
        return String.format(Locale.getDefault(), pattern, item);
    }
}
