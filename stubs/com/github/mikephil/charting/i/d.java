// Stand-in for MPAndroidChart's OnChartValueSelectedListener (obfuscated copy, no registry serves it).
package com.github.mikephil.charting.i;

import com.github.mikephil.charting.d.o;

public interface d {
	void onValueSelected(o e, int dataSetIndex, com.github.mikephil.charting.f.d h);

	void onNothingSelected();
}
