/*
 * Draws a grey ring and a green arc over it from mFrom to mShown, in canvas degrees. setDegreeTo
 * shows the whole arc at once; start then animates mShown from mFrom to mTo over one second,
 * redrawing at each step. Set both degrees before start.
 */
package com.norvelor.Common.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey ring with a green arc from the start degree to the end degree (0 = three o'clock,
 * clockwise); start() grows the arc from the start to the end degree.
 */
public class ArcViewNew extends View {

	private int mFrom, mTo;
	/**
	 * The arc's current end in degrees; onDraw sweeps from mFrom to here.
	 */
	private float mShown;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ArcViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setDegreeFrom(int degree) {
		mFrom = degree;
	}

	public void setDegreeTo(int degree) {
		mTo = degree;
		// Shows the full arc at once, without animation.
		mShown = degree;
		invalidate();
	}

	public void start() {
		// With mFrom 135 and mTo 315 the sweep grows from 0 to 180 degrees.
		ValueAnimator anim = ValueAnimator.ofFloat(mFrom, mTo);
		anim.setDuration(1000);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				mShown = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		anim.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by the stroke width so the thick, round-capped stroke is not cut off at the view's
		// edges.
		float inset = mPaint.getStrokeWidth();
		RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
		mPaint.setColor(Color.LTGRAY);
		// The whole grey ring is drawn first, so the green arc lies on top.
		canvas.drawArc(oval, 0, 360, false, mPaint);
		mPaint.setColor(0xFF2E9E5B);
		// The sweep is measured from mFrom, so it is 0 when mShown equals mFrom.
		canvas.drawArc(oval, mFrom, mShown - mFrom, false, mPaint);
	}
}
