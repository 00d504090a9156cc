// Stand-in for MPAndroidChart's Entry (obfuscated copy, no registry serves it): a value at an x index.
package com.github.mikephil.charting.d;

public class o {
	public final float val;
	public final int xIndex;

	public o(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}
}
