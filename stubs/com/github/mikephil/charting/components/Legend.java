// Stand-in for MPAndroidChart's Legend (no registry serves it): keeps its settings.
package com.github.mikephil.charting.components;

public class Legend {
	public enum LegendForm { SQUARE }

	public enum LegendPosition { BELOW_CHART_LEFT }

	public LegendPosition position;
	public LegendForm form;
	public float formSize;
	public float textSize;
	public float xEntrySpace;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}
}
