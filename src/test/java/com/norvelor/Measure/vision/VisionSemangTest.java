/*
 * Tests the colour plate quiz. R.array.vision_semang_key holds each plate's right answer as a
 * digit string, and ANSWERS turns that digit into the matching button. Pressing one answer per
 * plate ends the quiz. The quiz stores NORMAL or ABNORMAL for today and starts the result screen
 * with a score and the answers. The second test feeds that intent on to the result screen to check
 * its text and step dots.
 */
package com.norvelor.Measure.vision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionSemangTest {
	/**
	 * The array position is the answer digit, so ANSWERS[2] is the button for answer 2.
	 */
	private static final int[] ANSWERS = { R.id.semang_answer_0, R.id.semang_answer_1,
			R.id.semang_answer_2, R.id.semang_answer_3 };

	/**
	 * Reads today's "visionSemang" record.
	 */
	private static String stored(Activity activity) {
		return HealthDataManager.getInstance(activity)
				.getTijianItemByDay(HealthDataManager.getCurrentDate(), "visionSemang").getValue();
	}

	@Test
	public void allFivePlatesRightIsNormalOnTheTabScreen() {
		VisionMeasureActivity activity = Robolectric.buildActivity(VisionMeasureActivity.class).setup().get();
		// vision_tab_3 opens the colour plate quiz inside the tabbed vision screen.
		activity.findViewById(R.id.vision_tab_3).performClick();
		String[] keys = activity.getResources().getStringArray(R.array.vision_semang_key);
		// Presses the right answer for every plate, in key order.
		for (String key : keys) {
			activity.findViewById(ANSWERS[Integer.parseInt(key)]).performClick();
		}
		assertEquals(HealthRecord.NORMAL, stored(activity));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisionSemangResultActivity.class.getName(), intent.getComponent().getClassName());
		// All right scores 100, and the keys are passed on unchanged.
		assertEquals(100, intent.getIntExtra("value", 0));
		assertArrayEquals(keys, intent.getStringArrayExtra("key"));
	}

	@Test
	public void aWrongNothingScoresEightyAndShowsTheWrongDot() {
		VisionSemangActivity activity = Robolectric.buildActivity(VisionSemangActivity.class).setup().get();
		String[] keys = activity.getResources().getStringArray(R.array.vision_semang_key);
		for (int i = 0; i < 4; i++) {
			activity.findViewById(ANSWERS[Integer.parseInt(keys[i])]).performClick();
		}
		// The first four answers were right; answer_0 on the fifth plate is the one wrong choice.
		activity.findViewById(R.id.semang_answer_0).performClick();
		assertEquals(HealthRecord.ABNORMAL, stored(activity));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		// One wrong plate out of five leaves 80, 20 below the full 100.
		assertEquals(80, intent.getIntExtra("value", 0));
		int[] answers = intent.getIntArrayExtra("answer");
		// The answer_0 press is recorded as 4, not 0, while index 3 holds the right key of the
		// fourth plate.
		assertEquals(4, answers[4]);
		assertEquals(Integer.parseInt(keys[3]), answers[3]);
		VisionSemangResultActivity result = Robolectric.buildActivity(VisionSemangResultActivity.class, intent)
				.setup().get();
		assertEquals(result.getString(R.string.cc_measure_check_semang_score_80),
				((TextView) result.findViewById(R.id.result_txt)).getText().toString());
		// On the result screen the first step dot is drawn as right and the fifth as wrong.
		ImageView first = (ImageView) ((ViewGroup) result.findViewById(R.id.semang_step_1_top)).getChildAt(0);
		ImageView last = (ImageView) ((ViewGroup) result.findViewById(R.id.semang_step_5_top)).getChildAt(0);
		assertEquals(R.drawable.dot_steps_right, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_steps_wrong, shadowOf(last.getDrawable()).getCreatedFromResId());
	}
}
