// Stand-in for MPAndroidChart's YAxisValueFormatter (no registry serves it): YAxis.setValueFormatter takes it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
	String getFormattedValue(float value, YAxis yAxis);
}
