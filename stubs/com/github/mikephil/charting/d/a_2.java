// Stand-in for MPAndroidChart's BarData (obfuscated copy, no registry serves it): x labels, data sets and value text settings.
package com.github.mikephil.charting.d;

import android.graphics.Typeface;

import java.util.ArrayList;

public class a_2 {
	public final ArrayList<String> xVals;
	public final ArrayList<b_2> dataSets;
	public float valueTextSize;
	public Typeface valueTypeface;

	public a_2(ArrayList<String> xVals, ArrayList<b_2> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	/** setValueTextSize */
	public void b(float size) {
		valueTextSize = size;
	}

	/** setValueTypeface */
	public void a(Typeface typeface) {
		valueTypeface = typeface;
	}
}
