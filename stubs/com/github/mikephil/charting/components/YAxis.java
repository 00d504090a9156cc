// Stand-in for MPAndroidChart's YAxis (no registry serves it): keeps its settings.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis {
	public enum AxisDependency { LEFT }

	public enum YAxisLabelPosition { OUTSIDE_CHART }

	public final ArrayList<LimitLine> limitLines = new ArrayList<LimitLine>();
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
	public YAxisLabelPosition position;
	public float spaceTop;
	public boolean drawGridLines = true;

	public void addLimitLine(LimitLine line) {
		limitLines.add(line);
	}

	public void setAxisMinValue(float min) {
		axisMinValue = min;
	}

	public void setAxisMaxValue(float max) {
		axisMaxValue = max;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	/** Labels y = 1 and y = 0 normal/abnormal. */
	public void setNormalAbnormalLabels(String one, String zero) {
		labelOne = one;
		labelZero = zero;
	}

	/** Labels y = 1 and y = 0 done/none. */
	public void setDoneNoneLabels(String one, String zero) {
		labelOne = one;
		labelZero = zero;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setLabelCount(int count, boolean force) {
		labelCount = count;
		forceLabels = force;
	}

	public void setValueFormatter(YAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public void setPosition(YAxisLabelPosition position) {
		this.position = position;
	}

	public void setSpaceTop(float percent) {
		spaceTop = percent;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}
}
