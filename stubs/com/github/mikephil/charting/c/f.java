// Stand-in for MPAndroidChart's XAxis (obfuscated copy, no registry serves it): keeps its settings.
package com.github.mikephil.charting.c;

import android.graphics.Typeface;

public class f {
	public enum a_2 { BOTTOM }

	public a_2 position;
	public Typeface typeface;
	public boolean drawGridLines = true;
	public int spaceBetweenLabels;

	/** setPosition */
	public void a(a_2 position) {
		this.position = position;
	}

	/** setTypeface */
	public void a(Typeface typeface) {
		this.typeface = typeface;
	}

	/** setDrawGridLines */
	public void a(boolean enabled) {
		drawGridLines = enabled;
	}

	/** setSpaceBetweenLabels */
	public void d(int characters) {
		spaceBetweenLabels = characters;
	}
}
