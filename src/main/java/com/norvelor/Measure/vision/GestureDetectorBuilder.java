/*
 * Wraps a GestureDetector whose only handled gesture is a fling, reported through
 * GestureResultListener. The caller builds it with Buile and must feed it the touch events.
 */
package com.norvelor.Measure.vision;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds a GestureDetector that turns a fling into an answer direction: 0 up, 1 left, 2 down,
 * 3 right, by its larger component. Taps are not answers: the host forwards every touch, so the
 * answer buttons would otherwise answer twice.
 */
public class GestureDetectorBuilder {
	public interface GestureResultListener {
		void onGestureResult(int direction);
	}

	private Context mContext;
	private GestureResultListener mListener;

	public GestureDetectorBuilder(Context context, GestureResultListener listener) {
		mContext = context;
		mListener = listener;
	}

	public GestureDetector Buile() {
		return new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null when the detector missed the down event; such a fling is dropped.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Uses the finger's travel, not the velocity, and a tie counts as vertical.
				// Example: dx -120 and dy 40 give 1, left.
				if (Math.abs(dx) > Math.abs(dy)) {
					mListener.onGestureResult(dx < 0 ? 1 : 3);
				} else {
					mListener.onGestureResult(dy < 0 ? 0 : 2);
				}
				return true;
			}
		});
	}
}
