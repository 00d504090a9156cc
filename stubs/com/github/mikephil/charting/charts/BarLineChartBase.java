// Stand-in for MPAndroidChart's BarLineChartBase (obfuscated copy, no registry serves it): keeps data and settings, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.g;

public abstract class BarLineChartBase<T> extends View {
	public T data;
	public String description;
	public boolean drawGridBackground = true;
	public boolean pinchZoom;
	private final g mAxisLeft = new g();
	private final g mAxisRight = new g();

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

	public g getAxisLeft() {
		return mAxisLeft;
	}

	public g getAxisRight() {
		return mAxisRight;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}
}
