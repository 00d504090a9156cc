/*
 * Shows a whole number as text, and start counts the text up from 0 to it over one second.
 */
package com.norvelor.Common.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a number; start() counts up to it from 0.
 */
public class CYNumberSwitcher extends TextView {

	private int mNumber;

	public CYNumberSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumber(int number) {
		mNumber = number;
		// Shows the final number at once; start then counts up from 0.
		setText("" + number);
	}

	public void start() {
		// Counts to the number set last, so setNumber must come first; without it the count ends
		// at 0.
		ValueAnimator anim = ValueAnimator.ofInt(0, mNumber);
		anim.setDuration(1000);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setText("" + a.getAnimatedValue());
			}
		});
		anim.start();
	}
}
