// Stand-in for MPAndroidChart's BarLineChartBase (no registry serves it): keeps data and settings, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;

public abstract class BarLineChartBase<T> extends View {
	public T data;
	public String description;
	public boolean drawGridBackground = true;
	public boolean pinchZoom;
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}
}
