// Stand-in for Glide's Option (package cut short to "load"): a typed decode option with a default.
package load;

public final class Option<T> {
    final T defaultValue;

    public Option(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
