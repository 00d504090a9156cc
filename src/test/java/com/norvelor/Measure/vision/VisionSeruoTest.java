/*
 * Tests the single-question colour check, both as its own screen and as page 4 of the vision tabs.
 * Commit stays inert until an answer is picked. A picked answer is stored for today as NORMAL or
 * ABNORMAL under the key "visonSeruo". The direct screen then closes, while the tab screen opens a
 * result screen whose text follows that outcome.
 */
package com.norvelor.Measure.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisionSeruoTest {

	/**
	 * The key is "visonSeruo", spelled exactly as the screens store it.
	 */
	private static String stored(android.content.Context ctx) {
		return HealthDataManager.getInstance(ctx)
				.getTijianItemByDay(HealthDataManager.getCurrentDate(), "visonSeruo").getValue();
	}

	@Test
	public void directScreenAsksForAnAnswerThenStoresAndCloses() {
		VisionSeruoActivity activity = Robolectric.buildActivity(VisionSeruoActivity.class).setup().get();
		// Commit without an answer only shows the select-answer toast: nothing is stored and the
		// screen stays open.
		activity.findViewById(R.id.commit).performClick();
		assertEquals(activity.getString(R.string.cc_measure_check_seruo_select_answer),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", stored(activity));
		assertFalse(activity.isFinishing());

		// answer_2 counts as normal, and the direct screen then closes.
		activity.findViewById(R.id.answer_2).performClick();
		activity.findViewById(R.id.commit).performClick();
		assertEquals(HealthRecord.NORMAL, stored(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tabScreenShowsTheResult() {
		VisionMeasureActivity activity = Robolectric.buildActivity(VisionMeasureActivity.class).setup().get();
		activity.findViewById(R.id.vision_tab_4).performClick();
		// answer_1 counts as abnormal, and the tab screen opens a result instead of closing.
		activity.findViewById(R.id.answer_1).performClick();
		activity.findViewById(R.id.commit).performClick();
		assertEquals(HealthRecord.ABNORMAL, stored(activity));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisionSeruoResultActivity.class.getName(), intent.getComponent().getClassName());
		// The queued intent is passed as is, so the result screen's text comes from the outcome
		// the quiz put in it.
		VisionSeruoResultActivity result = Robolectric.buildActivity(VisionSeruoResultActivity.class, intent)
				.setup().get();
		assertEquals(result.getString(R.string.cc_measure_check_seruo_result_disnormal),
				((TextView) result.findViewById(R.id.result_txt)).getText().toString());
	}
}
