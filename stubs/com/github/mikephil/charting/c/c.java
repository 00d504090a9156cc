// Stand-in for MPAndroidChart's Legend (obfuscated copy, no registry serves it): keeps its settings.
package com.github.mikephil.charting.c;

public class c {
	public enum b_2 { SQUARE }

	public enum c_2 { BELOW_CHART_LEFT }

	public c_2 position;
	public b_2 form;
	public float formSize;
	public float textSize;
	public float xEntrySpace;

	/** setPosition */
	public void a(c_2 position) {
		this.position = position;
	}

	/** setForm */
	public void a(b_2 form) {
		this.form = form;
	}

	/** setFormSize */
	public void a(float size) {
		formSize = size;
	}

	/** setTextSize */
	public void e(float size) {
		textSize = size;
	}

	/** setXEntrySpace */
	public void b(float space) {
		xEntrySpace = space;
	}
}
