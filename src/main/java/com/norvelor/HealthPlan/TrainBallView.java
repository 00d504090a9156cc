/*
 * Draws a yellow ball for the eyes to follow, placed as fractions of the view's width and height.
 * Each step(t) computes a target point and visibility from the mode and second t. It then animates
 * from the ball's current point to that target over 800 ms, redrawing on every frame. onDraw
 * paints the ball at the current point only while it is shown.
 */
package com.norvelor.HealthPlan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * The ball the eyes follow in a training. step(t) moves it, over most of a second, to where the
 * mode wants the eyes at second t; the modes are numbered like the vision trainings.
 */
public class TrainBallView extends View {
	/**
	 * The subclasses pass mode numbers equal to their vision training ids 1 to 8; the workouts use
	 * BOUNCE, which is also the default branch.
	 */
	public static final int BOUNCE = 0, MASSAGE = 1, CLOSE_EYES = 2, BLIND = 3, RANDOM = 4, LEFT_RIGHT = 5,
			UP_DOWN = 6, CIRCLE = 7, BLINK = 8;

	private final int mMode;
	private final Random mRandom = new Random();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Fractions of the view's size, starting at the centre; the animator writes them and onDraw
	 * reads them.
	 */
	private float mX = 0.5f, mY = 0.5f;
	private boolean mShown = true;

	public TrainBallView(Context context, int mode) {
		super(context);
		mMode = mode;
		mPaint.setColor(Color.YELLOW);
	}

	public void step(int t) {
		float x = 0.5f, y = 0.5f;
		// The angle grows by 30 degrees a second, so the circular modes go once round every 12 s.
		double angle = t * Math.PI / 6;
		mShown = true;
		switch (mMode) {
		case MASSAGE: // the four massage points in turn, 9 s each
			// Example: t = 20 gives 20 / 9 % 4 = 2, the point (0.75, 0.75). The points run
			// top-left, top-right, bottom-right, bottom-left.
			int point = t / 9 % 4;
			x = point == 1 || point == 2 ? 0.75f : 0.25f;
			y = point >= 2 ? 0.75f : 0.25f;
			break;
		case CLOSE_EYES: // the ball shows while the eyes are open, 6 s in 12
			mShown = t / 6 % 2 == 0;
			break;
		case BLIND: // round a circle, hidden every other 3 s
			x = 0.5f + 0.4f * (float) Math.cos(angle);
			y = 0.5f + 0.4f * (float) Math.sin(angle);
			mShown = t / 3 % 2 == 0;
			break;
		case RANDOM:
			x = 0.1f + 0.8f * mRandom.nextFloat();
			y = 0.1f + 0.8f * mRandom.nextFloat();
			break;
		case LEFT_RIGHT:
			x = t % 2 == 0 ? 0.1f : 0.9f;
			break;
		case UP_DOWN:
			y = t % 2 == 0 ? 0.1f : 0.9f;
			break;
		case CIRCLE:
			x = 0.5f + 0.4f * (float) Math.cos(angle);
			y = 0.5f + 0.4f * (float) Math.sin(angle);
			break;
		case BLINK: // blink with the ball
			mShown = t % 2 == 0;
			break;
		default: // BOUNCE: the beat of the exercise
			y = t % 2 == 0 ? 0.3f : 0.7f;
		}
		// The start is the point as last drawn, so a new step begins where the ball is and does
		// not jump.
		final float fromX = mX, fromY = mY, toX = x, toY = y;
		ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
		// 800 ms ends before the next once-a-second step.
		anim.setDuration(800);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				float f = (Float) a.getAnimatedValue();
				mX = fromX + (toX - fromX) * f;
				mY = fromY + (toY - fromY) * f;
				invalidate();
			}
		});
		anim.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mShown) {
			// The radius is 1/14 of the shorter side; the fractions are scaled to pixels at draw
			// time.
			canvas.drawCircle(mX * getWidth(), mY * getHeight(), Math.min(getWidth(), getHeight()) / 14f, mPaint);
		}
	}
}
