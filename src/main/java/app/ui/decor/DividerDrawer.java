/*
 * Paints one drawable as a strip along one side of a view, using a fixed horizontal and vertical
 * thickness. Each method sets the drawable's bounds from the view's current edges and then draws
 * it. Because the bounds are shared, each draw uses whatever the preceding setBounds call set.
 */
package app.ui.decor;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerDrawer {
    public final Drawable divider;
    public final int horizontalSize;
    public final int verticalSize;

    public DividerDrawer(Drawable divider, int horizontalSize, int verticalSize) {
        this.divider = divider;
        this.horizontalSize = horizontalSize;
        this.verticalSize = verticalSize;
    }

    /**
     * The left strip ends at the view's left edge and extends verticalSize beyond the top and
     * bottom. With left=100, top=50, bottom=150, horizontalSize=4 and verticalSize=6, the bounds
     * are (96, 44, 100, 156).
     */
    public void drawLeft(View view, Canvas canvas) {
        int left = view.getLeft() - horizontalSize;
        int top = view.getTop() - verticalSize;
        int right = horizontalSize + left;
        int bottom = view.getBottom() + verticalSize;
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    public void drawTop(View view, Canvas canvas) {
        int left = view.getLeft() - horizontalSize;
        int top = view.getTop() - verticalSize;
        int right = view.getRight() + horizontalSize;
        int bottom = verticalSize + top;
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    /**
     * Unlike the left strip, the right strip starts at the view's right edge, so right=200 with
     * the same sizes gives (200, 44, 204, 156).
     */
    public void drawRight(View view, Canvas canvas) {
        int left = view.getRight();
        int top = view.getTop() - verticalSize;
        int right = horizontalSize + left;
        int bottom = view.getBottom() + verticalSize;
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    /**
     * The bottom strip starts at the view's bottom edge, so bottom=150 with verticalSize=6 covers
     * y 150 to 156.
     */
    public void drawBottom(View view, Canvas canvas) {
        int left = view.getLeft() - horizontalSize;
        int top = view.getBottom();
        int right = view.getRight() + horizontalSize;
        int bottom = verticalSize + top;
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }
}
