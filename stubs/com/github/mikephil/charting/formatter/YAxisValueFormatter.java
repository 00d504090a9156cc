// Stand-in for MPAndroidChart's y-axis value formatter interface (no registry serves it; its obfuscated name is unknown): c.g.a(...) takes it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.c.g;

public interface YAxisValueFormatter {
	String getFormattedValue(float value, g yAxis);
}
