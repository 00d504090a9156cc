/*
 * Lets the user drag a marker over a vision chart and, on release, tells the EyeTable which line
 * lies at the release height. initView binds the marker and the table once the view exists.
 * onStart pins the marker to the right edge and, on Honeycomb and later, animates it from the top
 * toward the bottom after a short delay. The touch listener shares mAnimator with that animation
 * so that a drag can stop it, and it keeps the marker inside the root view's bounds.
 */
package com.norvelor.Measure.vision;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;

public class VisionTableFragment extends CCCheckFragment {
	private View mRootView;
	public View mGuideGroup;
	private EyeTable mEyeTable;
	/**
	 * Set only on Honeycomb and later, when the start animation begins; on older versions it stays
	 * null, which is why the touch handler checks it.
	 */
	private ValueAnimator mAnimator;

	@Override
	protected void initView(View rootView) {
		this.mRootView = rootView;
		mGuideGroup = findViewById(R.id.topMask);
		mEyeTable = (EyeTable) this.findViewById(R.id.vision_value_table);
		mGuideGroup.setOnTouchListener(mTouchListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(
				R.layout.fragment_vision_table_measure, null);
	}

	/**
	 * 在fragment创建后初始化视图操作
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		view.invalidate();
	}

	/**
	 * Both branches keep the marker 10 pixels in from the right edge. Older versions place it 10
	 * pixels above the bottom at once, while newer ones start it at the top for the animation.
	 */
	public void onStart() {
		super.onStart();
		FrameLayout.LayoutParams mstLp = (FrameLayout.LayoutParams) mGuideGroup
				.getLayoutParams();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mstLp.leftMargin = mRootView.getWidth() - mGuideGroup.getWidth()
					- 10;
			mstLp.topMargin = mRootView.getHeight() - mGuideGroup.getHeight()
					- 10;
			mGuideGroup.setLayoutParams(mstLp);
		} else {
			mstLp.leftMargin = mRootView.getWidth() - mGuideGroup.getWidth()
					- 10;
			mstLp.topMargin = 0;
			mGuideGroup.setLayoutParams(mstLp);
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The top margin runs from 0 to the root height minus the marker height minus
					// 10 over two seconds. With a root 800 high and a marker 100 high, it ends at
					// 690, the same place older versions use.
					ValueAnimator animator = mAnimator = ValueAnimator.ofInt(0,
							mRootView.getHeight() - mGuideGroup.getHeight()
									- 10);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(
								ValueAnimator valueAnimator) {
							Integer value = (Integer) valueAnimator
									.getAnimatedValue();
							FrameLayout.LayoutParams mstLp = (FrameLayout.LayoutParams) mGuideGroup
									.getLayoutParams();
							mstLp.leftMargin = mRootView.getWidth()
									- mGuideGroup.getWidth() - 10;
							mstLp.topMargin = value;
							mGuideGroup.setLayoutParams(mstLp);
						}
					});
					animator.setDuration(2000);
					animator.start();
				}
			}
		}, 100);
	}

	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		// Raw screen coordinates of the previous event, so each move applies only the change since
		// the last one.
		int lastX, lastY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A drag ends the start animation, which would otherwise move the marker back.
				if (mAnimator != null) {
					mAnimator.cancel();
				}
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int l = v.getLeft() + dx;
				int t = v.getTop() + dy;
				int r = v.getRight() + dx;
				int b = v.getBottom() + dy;
				// Clamping keeps the marker wholly inside the root. With a root width of 480, a
				// marker width of 100 and left at 400, a move of dx 50 gives r 550, which is cut
				// to 480, giving l 380.
				if (l < 0) {
					l = 0;
					r = l + v.getWidth();
				}

				if (r > mRootView.getWidth()) {
					r = mRootView.getWidth();
					l = r - v.getWidth();
				}

				if (t < 0) {
					t = 0;
					b = t + v.getHeight();
				}
				if (b > mRootView.getHeight()) {
					b = mRootView.getHeight();
					t = b - v.getHeight();
				}
				// layout() moves the view at once; the margins keep it there through a later
				// layout pass.
				v.layout(l, t, r, b);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
				lp.leftMargin = l;
				lp.topMargin = t;
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Passes the raw screen Y, not a coordinate relative to the table.
				mEyeTable.selectLineAtY((int) event.getRawY());
				break;
			}
			default:
				break;
			}
			// Consuming every event keeps the move and up events coming to this marker after the
			// down.
			return true;
		}
	};

}
