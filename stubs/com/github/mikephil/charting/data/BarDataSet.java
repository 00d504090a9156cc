// Stand-in for MPAndroidChart's BarDataSet (no registry serves it): keeps its entries and settings.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet {
	public final ArrayList<BarEntry> entries;
	public final String label;
	public float barSpacePercent;
	public int color;

	public BarDataSet(ArrayList<BarEntry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public void setBarSpacePercent(float percent) {
		barSpacePercent = percent;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
