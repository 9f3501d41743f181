/*
 * Immutable value holding an index and horizontal and vertical float offsets, all set once by the
 * constructor.
 */
package app.view;

public class PositionEntry {
    public final int index;
    public final float offsetX;
    public final float offsetY;

    public PositionEntry(int index, float offsetX, float offsetY) {
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
