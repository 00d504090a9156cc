// Stand-in for MPAndroidChart's BarData (no registry serves it): x labels, data sets and value text settings.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.ArrayList;

public class BarData {
	public final ArrayList<String> xVals;
	public final ArrayList<BarDataSet> dataSets;
	public float valueTextSize;
	public Typeface valueTypeface;

	public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setValueTypeface(Typeface typeface) {
		valueTypeface = typeface;
	}
}
