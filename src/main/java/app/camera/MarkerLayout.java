/*
 * Frame layout that keeps one marker view per integer code. setMarker swaps the view built by a
 * factory into both the layout and the map, and moveMarker repositions a marker by its code.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class MarkerLayout extends FrameLayout {

    @SuppressLint("UseSparseArrays")
    public final HashMap<Integer, View> markerViews = new HashMap<>();

    public MarkerLayout(@NonNull Context context) {
        super(context);
    }

    public void moveMarker(int code, final @NonNull PointF[] points) {
        View marker = markerViews.get(code);
        if (marker == null) return;
        // Stops any running animation first so it cannot override the new translation.
        marker.clearAnimation();
        // Only code 1 moves, and it is centred on the first point, so points needs at least one
        // element. For a 100x60 marker at (200, 300), the translation becomes (150, 270).
        if (code == 1) {
            PointF point = points[0];
            float x, y;
            x = (int) (point.x - marker.getWidth() / 2);
            y = (int) (point.y - marker.getHeight() / 2);
            marker.setTranslationX(x);
            marker.setTranslationY(y);
        }
    }

    /**
     * @param code     code for the marker
     * @param factory  factory to create the marker view (if not null)
     */
    public void setMarker(int code, @Nullable MarkerViewFactory factory) {
        View previous = markerViews.get(code);
        if (previous != null) removeView(previous);
        if (factory == null) return;

        View marker = factory.createMarkerView(getContext(), this);
        if (marker != null) {
            markerViews.put(code, marker);
            addView(marker);
        }
    }
}
