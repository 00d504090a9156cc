// Stand-in for MPAndroidChart's LimitLine (obfuscated copy, no registry serves it). No a(int): an int goes to a(float), the line width.
package com.github.mikephil.charting.c;

public class d {
	public final float limit;
	public String label;
	public float lineWidth = 2f;
	public float dashLineLength;
	public float dashSpaceLength;
	public float dashPhase;

	public d(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	/** setLineWidth */
	public void a(float width) {
		lineWidth = width;
	}

	/** enableDashedLine */
	public void a(float lineLength, float spaceLength, float phase) {
		dashLineLength = lineLength;
		dashSpaceLength = spaceLength;
		dashPhase = phase;
	}

	/** setLabel */
	public void a(String label) {
		this.label = label;
	}
}
