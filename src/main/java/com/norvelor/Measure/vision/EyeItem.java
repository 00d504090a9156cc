/*
 * Keeps the test's whole state in mCurLevel and mDirection. Every level change goes through
 * newStep, which picks a new direction and redraws. onDraw scales the E from the level, and drawE
 * draws it and turns it.
 */
package com.norvelor.Measure.vision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The "E" of the vision test. Level 0..22 is the gallery position of VisionValueFragment: level L
 * stands for mTableDashu[22 - L], so each level up draws the E smaller by a factor of 10^0.1. The E
 * opens up (0), left (1), down (2) or right (3), the same codes as the answer buttons.
 */
public class EyeItem extends View {
	private static final int DEFAULT_LEVEL = VisionValueFragment.DEFAULT_VISION
			- VisionValueFragment.MIN_VISION;
	private static final int BOSS_LEVEL = VisionValueFragment.mTableXiaoshu.length - 1;

	public int mCurLevel = DEFAULT_LEVEL;
	int mDirection;
	private Random mRandom = new Random();
	private Paint mPaint = new Paint();

	public EyeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.BLACK);
		newStep();
	}

	/** A new direction on the same level, always different from the last one. */
	public void newStep() {
		// Adds 1 to 3 modulo 4, so the result never equals the old direction: from 2, adding 3
		// gives 5 % 4 = 1. The first call starts from 0, so the first E never opens up.
		mDirection = (mDirection + 1 + mRandom.nextInt(3)) % 4;
		invalidate();
	}

	public boolean isRightAnswser(int order) {
		return order == mDirection;
	}

	public void gradeLevel() {
		mCurLevel++;
		newStep();
	}

	public void reduceLevel() {
		// Neither this method nor gradeLevel bounds the level; callers must keep it within
		// 0..BOSS_LEVEL for the table lookup in getResultStrXiaoshu.
		mCurLevel--;
		newStep();
	}

	public void gotoLevel(int level) {
		mCurLevel = level;
		newStep();
	}

	public boolean isTheBossLevel() {
		return mCurLevel == BOSS_LEVEL;
	}

	public void resetCheck() {
		gotoLevel(DEFAULT_LEVEL);
	}

	/**
	 * The decimal acuity as text: the current level when it was passed, otherwise the level below
	 * it (the last one passed), or the lowest value when the test ended at level 0.
	 */
	public String getResultStrXiaoshu(boolean isRight) {
		int level = isRight ? mCurLevel : Math.max(mCurLevel - 1, 0);
		// The table runs in the reverse order of the levels: level 0 reads its last entry and
		// BOSS_LEVEL its first.
		return "" + VisionValueFragment.mTableXiaoshu[BOSS_LEVEL - level];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each level shrinks the E by 10^0.1. In a 500-pixel view, level 10 gives 50 px, and level
		// 22 would give about 3 px, which the floor below raises to 5.
		float side = Math.min(getWidth(), getHeight())
				* (float) Math.pow(10, -mCurLevel / 10.0);
		drawE(canvas, mPaint, getWidth() / 2f, getHeight() / 2f,
				Math.max(side, 5), mDirection);
	}

	/**
	 * Draws an E of the given side centred at (cx, cy): a 5 x 5 grid with the back bar and three
	 * arms, turned so that its opening faces the direction code.
	 */
	static void drawE(Canvas canvas, Paint paint, float cx, float cy,
			float side, int direction) {
		float u = side / 5;
		float left = cx - side / 2;
		float top = cy - side / 2;
		canvas.save();
		// Drawn opening right (code 3), then turned clockwise: 2 down, 1 left, 0 up.
		canvas.rotate((3 - direction) * 90, cx, cy);
		canvas.drawRect(left, top, left + u, top + side, paint);
		for (int i = 0; i < 3; i++) {
			// The arms fill rows 0, 2 and 4 of the grid, leaving rows 1 and 3 as the gaps; with a
			// side of 50 the arms cover 0-10, 20-30 and 40-50.
			canvas.drawRect(left, top + 2 * i * u, left + side, top + (2 * i + 1) * u, paint);
		}
		canvas.restore();
	}
}
