// Stand-in for MPAndroidChart's LineDataSet (obfuscated copy, no registry serves it): keeps its entries and settings.
package com.github.mikephil.charting.d;

import java.util.ArrayList;

public class q {
	public final ArrayList<o> entries;
	public final String label;
	public float lineWidth;
	public float circleSize;
	public int highlightColor;
	public boolean drawValues = true;
	public int color;
	public int circleColor;

	public q(ArrayList<o> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	/** setLineWidth */
	public void d(float width) {
		lineWidth = width;
	}

	/** setCircleSize */
	public void b(float size) {
		circleSize = size;
	}

	/** setHighLightColor */
	public void c(int color) {
		highlightColor = color;
	}

	/** setDrawValues */
	public void c(boolean enabled) {
		drawValues = enabled;
	}

	/** setColor */
	public void l(int color) {
		this.color = color;
	}

	/** setCircleColor */
	public void b(int color) {
		circleColor = color;
	}
}
