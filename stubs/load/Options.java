// Stand-in for Glide's Options (package name cut short to "load"): decode option values; nothing
// sets one here, so each reads as its default.
package load;

public final class Options {
    public <T> T get(Option<T> option) {
        return option.defaultValue;
    }
}
