// Stand-in for MPAndroidChart's XAxis (no registry serves it): keeps its settings.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis {
	public enum XAxisPosition { BOTTOM }

	public XAxisPosition position;
	public Typeface typeface;
	public boolean drawGridLines = true;
	public int spaceBetweenLabels;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public void setSpaceBetweenLabels(int characters) {
		spaceBetweenLabels = characters;
	}
}
