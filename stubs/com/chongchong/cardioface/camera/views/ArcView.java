// Stand-in for the camera measurement library's com.chongchong.cardioface.camera.views.ArcView (the maker's own, not served).
package com.chongchong.cardioface.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Draws an arc from the start degree to the end degree (0 = three o'clock, clockwise). */
public class ArcView extends View {

	private int mFrom, mTo;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(8);
	}

	public void setDegreeFrom(int degree) {
		mFrom = degree;
	}

	public void setDegreeTo(int degree) {
		mTo = degree;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawArc(new RectF(8, 8, getWidth() - 8, getHeight() - 8), mFrom, mTo - mFrom, false, mPaint);
	}
}
