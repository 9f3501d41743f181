// Stand-in for MPAndroidChart's IBarDataSet: the type BarData holds (BarDataSet is its one kind here).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
