/*
 * Draws a 13-line eye chart whose rows shrink from top to bottom, and highlights one row.
 * selectLineAtY maps a screen Y to a row index, stores it in mSelectedLine and invalidates. onDraw
 * then paints that row's band, each row's two labels from VisionValueFragment's tables, and the
 * row's E's through EyeItem.drawE.
 */
package com.norvelor.Measure.vision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An eye chart of the lines 4.0 (0.1) at the top to 5.2 (1.5) at the bottom, each line's E's
 * 10^0.1 times smaller than the line above. The line under the guide marker is highlighted.
 */
public class EyeTable extends View {
	/** Entry 12 of mTableDashu is 4.0 and entry 0 is 5.2. */
	private static final int LINES = 13;

	/**
	 * -1 highlights no row until selectLineAtY first runs.
	 */
	int mSelectedLine = -1;
	private Paint mPaint = new Paint();

	public EyeTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
	}

	/**
	 * Selects the line at a raw screen Y: the table's own top on screen is subtracted first.
	 * Points above or below the table select the first or last line.
	 */
	public void selectLineAtY(int rawScreenY) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Needs the view laid out, because a height of 0 makes this division throw. Example: with
		// height 1300, a Y 250 px below the top gives 250 * 13 / 1300 = 2.
		int line = (rawScreenY - location[1]) * LINES / getHeight();
		mSelectedLine = Math.max(0, Math.min(LINES - 1, line));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float lineH = getHeight() / (float) LINES;
		float labelW = lineH * 2.5f;
		for (int line = 0; line < LINES; line++) {
			float top = line * lineH;
			if (line == mSelectedLine) {
				mPaint.setColor(0xffffe082);
				canvas.drawRect(0, top, getWidth(), top + lineH, mPaint);
			}
			// Row 0 is the top, so the tables are read from the end: row 2 uses entry 10.
			int entry = LINES - 1 - line;
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(lineH * 0.3f);
			canvas.drawText(VisionValueFragment.mTableDashu[entry] + "  "
					+ VisionValueFragment.mTableXiaoshu[entry], 4, top + lineH * 0.6f, mPaint);
			mPaint.setColor(Color.BLACK);
			// Each row is 10^-0.1 the size of the one above. With lineH 100, row 0 gets side 80
			// and row 10 gets side 8.
			float side = lineH * 0.8f * (float) Math.pow(10, -line / 10.0);
			// Row r shows 1 + r / 2 E's, fewer if they don't fit two sides apart, and at least
			// one. Row 12 shows 7.
			int count = Math.max(1, Math.min(1 + line / 2, (int) ((getWidth() - labelW) / (side * 2))));
			float step = (getWidth() - labelW) / count;
			for (int i = 0; i < count; i++) {
				// The direction depends only on row and index, so every redraw shows the same E's.
				EyeItem.drawE(canvas, mPaint, labelW + step * (i + 0.5f), top + lineH / 2,
						side, (line * 7 + i * 3) % 4);
			}
		}
	}
}
