// Stand-in for MPAndroidChart's BarEntry (obfuscated copy, no registry serves it).
package com.github.mikephil.charting.d;

public class c extends o {
	public c(float val, int xIndex) {
		super(val, xIndex);
	}
}
