// Stand-in for the camera measurement library's com.chongchong.cardioface.camera.views.WaveView (the maker's own, not served).
package com.chongchong.cardioface.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** Draws the pulse wave it is given as a line across its width, scaled to its height. */
public class WaveView extends View {

	private final ArrayList<Float> mValues = new ArrayList<Float>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(3);
	}

	public void reset() {
		mValues.clear();
		invalidate();
	}

	/** Each entry is one number of the wave, as text (spaces allowed); "[]" read back gives one empty entry. */
	public void updateVisualizer(ArrayList<String> data) {
		mValues.clear();
		for (String s : data) {
			if (s.trim().length() > 0) {
				mValues.add(Float.parseFloat(s.trim()));
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mValues.size() < 2) {
			return;
		}
		float min = mValues.get(0), max = min;
		for (float v : mValues) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		float range = max > min ? max - min : 1;
		float stepX = (float) getWidth() / (mValues.size() - 1);
		int h = getHeight();
		for (int i = 1; i < mValues.size(); i++) {
			canvas.drawLine((i - 1) * stepX, h - (mValues.get(i - 1) - min) / range * h,
					i * stepX, h - (mValues.get(i) - min) / range * h, mPaint);
		}
	}
}
