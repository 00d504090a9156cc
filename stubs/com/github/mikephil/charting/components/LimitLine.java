// Stand-in for MPAndroidChart's LimitLine (no registry serves it): keeps its value, label and line settings.
package com.github.mikephil.charting.components;

public class LimitLine {
	public final float limit;
	public String label;
	public float lineWidth = 2f;
	public float dashLineLength;
	public float dashSpaceLength;
	public float dashPhase;

	public LimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dashLineLength = lineLength;
		dashSpaceLength = spaceLength;
		dashPhase = phase;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
