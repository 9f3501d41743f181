// Stand-in for MPAndroidChart's BarDataSet: the bars of a BarChart and their colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int barBorderColor;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Kept for the border; the stand-in draws bars without a border, as with border width 0. */
    public void setBarBorderColor(int color) {
        barBorderColor = color;
    }
}
