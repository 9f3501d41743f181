// Stand-in for MPAndroidChart's PieDataSet: the slices of a PieChart, their colours and the gap between them.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Colours given as colour resource ids, resolved with the context. */
    public void setColors(int[] colorIds, Context context) {
        List<Integer> colors = new ArrayList<>();
        for (int id : colorIds) colors.add(context.getColor(id));
        setColors(colors);
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far a selected slice moves out, in dp; the stand-in selects no slices. */
    public void setSelectionShift(float shiftDp) {
        selectionShift = shiftDp;
    }
}
