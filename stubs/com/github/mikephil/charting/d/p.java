// Stand-in for MPAndroidChart's LineData (obfuscated copy, no registry serves it): x labels, data sets and their y range.
package com.github.mikephil.charting.d;

import java.util.ArrayList;

public class p {
	public final ArrayList<String> xVals;
	public final ArrayList<q> dataSets;

	public p(ArrayList<String> xVals, ArrayList<q> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	/** getYMin: the smallest value of all entries, 0 when there are none. */
	public float i() {
		float min = Float.MAX_VALUE;
		for (q set : dataSets)
			for (o e : set.entries)
				min = Math.min(min, e.val);
		return min == Float.MAX_VALUE ? 0f : min;
	}

	/** getYMax: the largest value of all entries, 0 when there are none. */
	public float j() {
		float max = -Float.MAX_VALUE;
		for (q set : dataSets)
			for (o e : set.entries)
				max = Math.max(max, e.val);
		return max == -Float.MAX_VALUE ? 0f : max;
	}
}
