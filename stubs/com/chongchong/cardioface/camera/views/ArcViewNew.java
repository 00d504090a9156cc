// Stand-in for the camera measurement library's com.chongchong.cardioface.camera.views.ArcViewNew (the maker's own, not served).
package com.chongchong.cardioface.camera.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Draws an arc from the start degree; startAnim grows it to the end degree. */
public class ArcViewNew extends View {

	private float mFrom, mTo, mShown;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ArcViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(8);
	}

	public void setDegreeFrom(float degree) {
		mFrom = degree;
		mShown = degree;
	}

	public void setDegreeTo(float degree) {
		mTo = degree;
	}

	public void startAnim() {
		ValueAnimator anim = ValueAnimator.ofFloat(mFrom, mTo);
		anim.setDuration(1000);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				mShown = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		anim.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawArc(new RectF(8, 8, getWidth() - 8, getHeight() - 8), mFrom, mShown - mFrom, false, mPaint);
	}
}
