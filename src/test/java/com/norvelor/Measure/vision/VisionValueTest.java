/*
 * Drives the tumbling-E acuity test. start() opens the screen and finds its fragment. answer()
 * presses the button for the E's current direction, or the next one round, so each test can script
 * right and wrong answers. The checks cover how answers move the level up or down, how the test
 * ends at a passed or top level, what it stores, fling input, and the result screen.
 */
package com.norvelor.Measure.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisionValueTest {
	/**
	 * Order up, left, down, right: answer() uses mDirection directly as the index into this array.
	 */
	private static final int[] BUTTONS = { R.id.vision_value2_up, R.id.vision_value2_left,
			R.id.vision_value2_down, R.id.vision_value2_right };

	/**
	 * Set by start(); every helper and test after it works on these two.
	 */
	private VisionValueActivity activity;
	private VisionValueFragment fragment;

	/** The E test in its result-showing form, as the tasks screen opens it. */
	private void start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisionValueActivity.class)
				.putExtra("finishFlg", false);
		activity = Robolectric.buildActivity(VisionValueActivity.class, intent).setup().get();
		// Idling after setup lets pending fragment work run before findFragmentById looks up
		// R.id.fragment.
		shadowOf(Looper.getMainLooper()).idle();
		fragment = (VisionValueFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	private void answer(boolean right) {
		// With direction 2 a right answer presses index 2 (down) and a wrong one presses index 3
		// (right); direction 3 wraps to index 0.
		int direction = fragment.mCheckImg.mDirection;
		activity.findViewById(BUTTONS[right ? direction : (direction + 1) % 4]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String stored() {
		return HealthDataManager.getInstance(activity)
				.getTijianItemByDay(HealthDataManager.getCurrentDate(), "visionValue").getValue();
	}

	@Test
	public void threeRightGoUpAndTheFourthWrongAbovePassedLevelEndsWithIt() {
		start();
		assertEquals(5, fragment.mCheckImg.mCurLevel);
		answer(true);
		answer(true);
		// Each answer adds one image to the score row.
		assertEquals(2, fragment.mImgScoreList.getChildCount());
		answer(true);
		// The third right answer moves up to level 6 and marks level 5 with 1. mScoreList is
		// static and read through the class.
		assertEquals(6, fragment.mCheckImg.mCurLevel);
		assertEquals(1, VisionValueFragment.mScoreList[5]);

		answer(false);
		answer(false);
		answer(false);
		// Three wrong answers keep level 6, and the row shows 3 images rather than 6, so it
		// restarted at the level change.
		assertEquals(6, fragment.mCheckImg.mCurLevel);
		assertEquals(3, fragment.mImgScoreList.getChildCount());
		// A fourth wrong answer, with level 5 already passed, ends the test at that level.
		answer(false);

		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisionValueResultActivity.class.getName(), result.getComponent().getClassName());
		// The result is 0.03, the passed level's value, both sent and stored.
		assertEquals(0.03f, result.getFloatExtra("value", 0), 0f);
		assertEquals("0.03", stored());
	}

	@Test
	public void fourthWrongWithTheLevelBelowUntestedGoesDown() {
		start();
		// Four wrong answers at level 5, with level 4 not yet tried, drop to level 4. Level 5 is
		// marked 2, where a passed level got 1, and no result is started.
		for (int i = 0; i < 4; i++) {
			answer(false);
		}
		assertEquals(4, fragment.mCheckImg.mCurLevel);
		assertEquals(2, VisionValueFragment.mScoreList[5]);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void passingTheTopLevelEndsAsSuccess() {
		start();
		// Selecting gallery item 22 puts the test on level 22, the top.
		fragment.mGallery.setSelection(22);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22, fragment.mCheckImg.mCurLevel);
		// Three right answers at the top level end the test with 1.5 stored and sent.
		answer(true);
		answer(true);
		answer(true);
		assertEquals("1.5", stored());
		assertEquals(1.5f, shadowOf(activity).getNextStartedActivity().getFloatExtra("value", 0), 0f);
	}

	@Test
	public void flingAnswersByItsDirectionAndTapsDoNot() {
		start();
		// Forcing direction 3 makes a rightward swipe the right answer.
		fragment.mCheckImg.mDirection = 3;
		long t = SystemClock.uptimeMillis();
		// x goes from 60 to 240 in 30 ms while y drifts only 6 px, a rightward fling that counts
		// as one answer.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 120, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 122, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 124, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, 126, 0));
		assertEquals(1, fragment.mImgScoreList.getChildCount());

		t += 1000;
		// Down and up at the same point, 50 ms apart, is a tap and adds no image.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 120, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 120, 0));
		assertEquals(1, fragment.mImgScoreList.getChildCount());
	}

	@Test
	public void resultShowsDegreeAndOpensHistory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisionValueResultActivity.class)
				.putExtra("value", 0.5f);
		VisionValueResultActivity result = Robolectric.buildActivity(VisionValueResultActivity.class, intent)
				.setup().get();
		assertEquals(result.getString(R.string.cc_measure_vision_value_myopia),
				((TextView) result.findViewById(R.id.bmp_info2)).getText().toString());
		String text = ((TextView) result.findViewById(R.id.result_txt)).getText().toString();
		assertEquals(true, text.contains(result.getString(R.string.cc_measure_vision_result_200)));
		assertEquals(true, text.contains(result.getString(R.string.cc_measure_vision_value_result_2)));

		// Tapping result_ly opens the history chart with the "visionValue" type.
		result.findViewById(R.id.result_ly).performClick();
		Intent history = shadowOf(result).getNextStartedActivity();
		assertEquals(HistoryBarChartActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("visionValue", history.getStringExtra("type"));
	}

	@Test
	public void coinIsOfferedOncePerDay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisionValueResultActivity.class)
				.putExtra("value", 1.0f);
		// Marking today's coin as taken before the screen opens hides coin_gain and shows the
		// already-gained text.
		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "visionValueCoin", "1");
		VisionValueResultActivity result = Robolectric.buildActivity(VisionValueResultActivity.class, intent)
				.setup().get();
		assertEquals(View.GONE, result.findViewById(R.id.coin_gain).getVisibility());
		assertEquals(result.getString(R.string.cc_measure_check_you_had_gained_today),
				((TextView) result.findViewById(R.id.coin_info)).getText().toString());
	}
}
