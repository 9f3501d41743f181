/*
 * Closed float interval from start to endInclusive. contains tests both bounds through
 * lessThanOrEquals. Every empty range counts as equal to every other and hashes to -1.
 */
package app.range;

public final class FloatRange implements ComparableRange<Float> {
    public final float start;

    public final float endInclusive;

    @Override
    public boolean lessThanOrEquals(Float a, Float b) {
        return lessThanOrEqualTo(a.floatValue(), b.floatValue());
    }

    public boolean lessThanOrEqualTo(float a, float b){
        return a <= b;
    }

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override public Float getStart() {
        return start;
    }

    @Override
    public Float getEndInclusive() {
        return endInclusive;
    }

    @Override public boolean equals( Object obj){
        // Any two empty ranges are equal whatever their bounds, so 5..1 equals 3..0.
        return obj instanceof FloatRange && (this.isEmpty() && ((FloatRange)obj).isEmpty() ||
                                      start == ((FloatRange)obj).start && this.endInclusive == ((FloatRange)obj).endInclusive);
    }

    @Override public int hashCode() {
        // Returns -1 for all empty ranges so the hash agrees with equals.
        return this.isEmpty() ? -1 : Float.floatToIntBits(this.start) * 31 + Float.floatToIntBits(this.endInclusive);
    }

    @Override public boolean contains(Float value) {
        return lessThanOrEquals(start, value) && lessThanOrEquals(value, endInclusive);
    }

    @Override public boolean isEmpty(){
        // Written as a negation so that a NaN bound makes the range empty.
        return !(start <= endInclusive);
    }

    @Override public String toString() {
        return "" + start + ".." + endInclusive;
    }
}
