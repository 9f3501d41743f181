// Stand-in for the AMap (Gaode) map SDK: a plain empty view; map calls keep their arguments and draw nothing.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the options with no getters, unlike AMap's PolylineOptions, which returns them through
 * getPoints, getWidth and getColor.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private final List<Integer> colorValues = new ArrayList<>();
    private float width;
    private int color;
    private boolean useGradient;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions useGradient(boolean useGradient) {
        this.useGradient = useGradient;
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colors) {
        colorValues.clear();
        colorValues.addAll(colors);
        return this;
    }
}
