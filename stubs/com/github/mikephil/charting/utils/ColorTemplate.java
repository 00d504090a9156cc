// Stand-in for MPAndroidChart's ColorTemplate (no registry serves it); VORDIPLOM_COLORS[0] is the only colour the code uses.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
	public static final int[] VORDIPLOM_COLORS = { Color.rgb(192, 255, 140) };
}
