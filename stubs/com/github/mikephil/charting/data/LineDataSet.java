// Stand-in for MPAndroidChart's LineDataSet (no registry serves it): keeps its entries and settings.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {
	public final ArrayList<Entry> entries;
	public final String label;
	public float lineWidth;
	public float circleSize;
	public int highlightColor;
	public boolean drawValues = true;
	public int color;
	public int circleColor;

	public LineDataSet(ArrayList<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setHighLightColor(int color) {
		highlightColor = color;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
