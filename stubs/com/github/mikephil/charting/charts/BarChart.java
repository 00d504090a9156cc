// Stand-in for MPAndroidChart's BarChart (no registry serves it): keeps data and settings, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends BarLineChartBase<BarData> {
	public OnChartValueSelectedListener selectedListener;
	public boolean drawBarShadow;
	public boolean drawValueAboveBar = true;
	public int maxVisibleValueCount;
	private final XAxis mXAxis = new XAxis();
	private final Legend mLegend = new Legend();

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		selectedListener = listener;
	}

	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		drawValueAboveBar = enabled;
	}

	public void setMaxVisibleValueCount(int count) {
		maxVisibleValueCount = count;
	}

	/** Nothing is drawn, so there is nothing to animate. */
	public void animateXY(int durationMillisX, int durationMillisY) {
	}

	/** No bars are laid out; the caller discards the result. */
	public void getBarBounds(BarEntry entry) {
	}

	/** Nothing is laid out; the caller discards the result. */
	public void getPosition(Entry entry, YAxis.AxisDependency axis) {
	}
}
