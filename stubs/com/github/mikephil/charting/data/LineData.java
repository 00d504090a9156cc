// Stand-in for MPAndroidChart's LineData (no registry serves it): x labels, data sets and their y range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {
	public final ArrayList<String> xVals;
	public final ArrayList<LineDataSet> dataSets;

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	/** The smallest value of all entries, 0 when there are none. */
	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (LineDataSet set : dataSets)
			for (Entry e : set.entries)
				min = Math.min(min, e.val);
		return min == Float.MAX_VALUE ? 0f : min;
	}

	/** The largest value of all entries, 0 when there are none. */
	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (LineDataSet set : dataSets)
			for (Entry e : set.entries)
				max = Math.max(max, e.val);
		return max == -Float.MAX_VALUE ? 0f : max;
	}
}
