/*
 * Yields ints from first toward last by step, stopping after it returns last. If first already
 * lies past last in the step's direction, the iterator starts exhausted.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int last;

    public boolean hasNextValue;

    public final int step;

    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean hasNextValue = step > 0 ? first <= last : first >= last;
        this.hasNextValue = hasNextValue;
        // When there is nothing to yield, next is set to last so the first nextInt call throws.
        this.next = hasNextValue ? first : last;
    }

    @Override public boolean hasNext() {
        return hasNextValue;
    }

    @Override public int nextInt() {
        int value = next;
        // Reaching last clears the flag; for first 1, last 5, step 2 the values are 1, 3, 5, then
        // a further call throws.
        if (value == last) {
            if (!hasNextValue) throw new NoSuchElementException();
            hasNextValue = false;
        } else {
            next += step;
        }
        return value;
    }
}
