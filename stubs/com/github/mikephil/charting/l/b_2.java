// Stand-in for MPAndroidChart's ColorTemplate (obfuscated copy, no registry serves it); g[0] is the only colour the code uses.
package com.github.mikephil.charting.l;

import android.graphics.Color;

public class b_2 {
	public static final int[] g = { Color.rgb(192, 255, 140) };
}
