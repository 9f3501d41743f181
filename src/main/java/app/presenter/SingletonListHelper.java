/*
 * Builds a one-element unmodifiable list; a null element throws NullPointerException.
 */
package app.presenter;

import java.util.List;

public final class SingletonListHelper {

    public static <T> List<T> singletonList(T element) {
        return ImmutableListHelper.fromArray(element);
    }
}
