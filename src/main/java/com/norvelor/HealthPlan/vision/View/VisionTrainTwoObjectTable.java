/*
 * Draws two fixed yellow discs and, while mWave is 0 or more, a white ring around one of them.
 * Each playWave() advances mWave and redraws. The ring grows over four calls around the near disc,
 * then over four around the far one, and this alternation repeats. stopWave() resets mWave to -1,
 * which hides the ring.
 */
package com.norvelor.HealthPlan.vision.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The two objects of the near-and-far training: a big one near the bottom and a small one near
 * the top. Each playWave() is one second; the eyes are led to the near object for four seconds,
 * then to the far one, by a ring that grows around the object to look at. stopWave() clears the
 * ring.
 */
public class VisionTrainTwoObjectTable extends View {

	/**
	 * -1 means no ring; every other value counts playWave() calls since the last reset.
	 */
	private int mWave = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VisionTrainTwoObjectTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void playWave() {
		mWave++;
		invalidate();
	}

	public void stopWave() {
		mWave = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The near disc's radius is a sixth of the shorter side, and the far disc is a third of
		// that.
		float w = getWidth(), h = getHeight(), near = Math.min(w, h) / 6, far = near / 3;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.YELLOW);
		canvas.drawCircle(w / 2, h * 3 / 4, near, mPaint);
		canvas.drawCircle(w / 2, h / 4, far, mPaint);
		if (mWave >= 0) {
			// Example: mWave 5 gives 5 / 4 = 1, odd, so the far disc, with radius far * (1.2 + 0.3
			// * 1) = 1.5 * far.
			boolean nearTurn = mWave / 4 % 2 == 0;
			float r = (nearTurn ? near : far) * (1.2f + 0.3f * (mWave % 4));
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(4);
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(w / 2, nearTurn ? h * 3 / 4 : h / 4, r, mPaint);
		}
	}
}
