/*
 * Copies the given elements in order into a new unmodifiable list, throwing NullPointerException
 * at the first null element.
 */
package app.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListHelper {
    public static <T> List<T> fromArray(T... msrc) {
        final List<T> ret = new ArrayList<>(msrc.length);
        for (final T t: msrc) {
            ret.add(Objects.requireNonNull(t));
        }
        return Collections.unmodifiableList(ret);
    }
}
