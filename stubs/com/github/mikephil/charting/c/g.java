// Stand-in for MPAndroidChart's YAxis (obfuscated copy, no registry serves it): keeps its settings.
package com.github.mikephil.charting.c;

import android.graphics.Typeface;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class g {
	public enum a_2 { LEFT }

	public enum b_2 { OUTSIDE_CHART }

	public final ArrayList<d> limitLines = new ArrayList<d>();
	public float axisMinValue = Float.NaN;
	public float axisMaxValue = Float.NaN;
	public boolean startAtZero = true;
	/** Labels for y = 1 and y = 0 on the yes/no charts (the project's own addition to the library). */
	public String labelOne;
	public String labelZero;
	public Typeface typeface;
	public int labelCount;
	public boolean forceLabels;
	public YAxisValueFormatter valueFormatter;
	public b_2 position;
	public float spaceTop;
	public boolean drawGridLines = true;

	/** addLimitLine */
	public void a(d line) {
		limitLines.add(line);
	}

	/** setAxisMinValue */
	public void f(float min) {
		axisMinValue = min;
	}

	/** setAxisMaxValue */
	public void g(float max) {
		axisMaxValue = max;
	}

	/** setStartAtZero */
	public void i(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	/** Labels y = 1 and y = 0 normal/abnormal. */
	public void a(String one, String zero) {
		labelOne = one;
		labelZero = zero;
	}

	/** Labels y = 1 and y = 0 done/none. */
	public void b(String one, String zero) {
		labelOne = one;
		labelZero = zero;
	}

	/** setTypeface */
	public void a(Typeface typeface) {
		this.typeface = typeface;
	}

	/** setLabelCount */
	public void a(int count, boolean force) {
		labelCount = count;
		forceLabels = force;
	}

	/** setValueFormatter */
	public void a(YAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	/** setPosition */
	public void a(b_2 position) {
		this.position = position;
	}

	/** setSpaceTop */
	public void h(float percent) {
		spaceTop = percent;
	}

	/** setDrawGridLines */
	public void a(boolean enabled) {
		drawGridLines = enabled;
	}
}
