// Stand-in for MPAndroidChart's BarDataSet (obfuscated copy, no registry serves it): keeps its entries and settings.
package com.github.mikephil.charting.d;

import java.util.ArrayList;

public class b_2 {
	public final ArrayList<c> entries;
	public final String label;
	public float barSpacePercent;
	public int color;

	public b_2(ArrayList<c> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	/** setBarSpacePercent */
	public void a(float percent) {
		barSpacePercent = percent;
	}

	/** setColor */
	public void l(int color) {
		this.color = color;
	}
}
