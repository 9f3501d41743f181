// Stand-in for MPAndroidChart's MPPointF: a pixel point; plain objects, so recycling has nothing to do.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The stand-in keeps no pool; the point is left to the garbage collector. */
    public static void recycleInstance(MPPointF point) {
    }
}
