// Stand-in for MPAndroidChart's OnChartValueSelectedListener (obfuscated copy, no registry serves it).
package com.github.mikephil.charting.i;

import com.github.mikephil.charting.data.Entry;

public interface d {
	void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.f.d h);

	void onNothingSelected();
}
