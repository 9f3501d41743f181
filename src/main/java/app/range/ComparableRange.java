/*
 * Closed range contract adding a comparison hook and an emptiness test.
 */
package app.range;

import kotlin.ranges.ClosedRange;

public interface ComparableRange<T extends Comparable<? super T>> extends ClosedRange<T> {

    boolean lessThanOrEquals(T a, T b);

    boolean isEmpty();
}
