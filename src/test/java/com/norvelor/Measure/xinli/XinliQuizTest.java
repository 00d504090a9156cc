/*
 * Drives the Xinli quiz and measure screens under Robolectric and checks what each screen stores
 * for today and which screen it opens next. Helpers build an activity from an intent, answer
 * through its list or form, and press submit. The tests then read the day's value back through
 * HealthDataManager and the started intent through the activity's shadow. An intent from
 * resultForm makes each screen start its result activity, while with a bare intent the Yiyu and
 * Kangya screens store and close without starting one.
 */
package com.norvelor.Measure.xinli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelor.DataRecorder.MPChart.HistoryBubbleChartActivity;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.MeasureScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XinliQuizTest {

	/**
	 * Reads today's value for key; it is "" when nothing was stored that day, which the Kangya
	 * test relies on.
	 */
	private static String stored(Activity activity, String key) {
		return HealthDataManager.getInstance(activity)
				.getTijianItemByDay(HealthDataManager.getCurrentDate(), key).getValue();
	}

	/**
	 * The "finishFlg" extra set to false selects the result-showing path in the tests below; the
	 * component repeats the class given to buildActivity.
	 */
	private static Intent resultForm(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("finishFlg", false);
	}

	/** Ticks rows of the autism-tendency quiz until its score is the target, then submits. */
	private static XinliZibiDirectMeasureActivity zibi(int target) {
		// setup() takes the activity through create, start and resume, so its list and submit
		// button exist before any click.
		XinliZibiDirectMeasureActivity activity = Robolectric
				.buildActivity(XinliZibiDirectMeasureActivity.class, resultForm(XinliZibiDirectMeasureActivity.class))
				.setup().get();
		String[] keys = activity.getResources().getStringArray(R.array.str_quiz_zibizheng_key);
		// The unticked quiz scores one point per "0" row, so counting them gives the starting
		// score. For example, with ten "0" rows and a target of 12, two "1" rows get ticked.
		int score = 0;
		for (String key : keys) {
			if (key.equals("0")) {
				score++;
			}
		}
		// Ticking a "1" row adds a point, ticking a "0" row takes one away.
		String tick = target > score ? "1" : "0";
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Each index is visited once, so no row is clicked twice. If the keys run out before the
		// target is reached, the loop ends early and the test's value assertions fail.
		for (int i = 0; i < keys.length && score != target; i++) {
			if (keys[i].equals(tick)) {
				// The view argument is null; position and id are both the row index.
				list.performItemClick(null, i, i);
				score += tick.equals("1") ? 1 : -1;
			}
		}
		activity.findViewById(R.id.buttonSubmit).performClick();
		return activity;
	}

	/**
	 * 26 is stored as NORMAL and 27 as ABNORMAL, the two scores either side of the cut-off. The
	 * screen passes the score as "value" and finishes itself even though it opens the result.
	 */
	@Test
	public void zibiScoreOf26IsNormalAnd27IsNot() {
		XinliZibiDirectMeasureActivity activity = zibi(26);
		assertEquals(HealthRecord.NORMAL, stored(activity, "xinliZibi"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(XinliZibizhengResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(26, intent.getIntExtra("value", 0));
		assertTrue(activity.isFinishing());

		// A second submission on the same day replaces the stored value, so the read now sees
		// ABNORMAL.
		activity = zibi(27);
		assertEquals(HealthRecord.ABNORMAL, stored(activity, "xinliZibi"));
		assertEquals(27, shadowOf(activity).getNextStartedActivity().getIntExtra("value", 0));
	}

	/**
	 * A result opened directly with value 26 shows the cc_measure_xinli_zibi_result_31 text.
	 * Tapping result_ly opens the bubble chart history named by the Zibi data string.
	 */
	@Test
	public void zibiResultOpensItsOwnHistory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinliZibizhengResultActivity.class)
				.putExtra("value", 26);
		XinliZibizhengResultActivity result = Robolectric.buildActivity(XinliZibizhengResultActivity.class, intent)
				.setup().get();
		assertEquals(result.getString(R.string.cc_measure_xinli_zibi_result_31),
				((TextView) result.findViewById(R.id.result_txt)).getText().toString());
		result.findViewById(R.id.result_ly).performClick();
		Intent history = shadowOf(result).getNextStartedActivity();
		assertEquals(HistoryBubbleChartActivity.class.getName(), history.getComponent().getClassName());
		assertEquals(result.getString(R.string.cc_data_xinli_zibi), history.getStringExtra("type_name"));
	}

	/** Picks one answer per question through the quiz rows, then submits. */
	private static XinliYiyuDirectMeasureActivity yiyu(Intent intent, int... answers) {
		// Rows come from the adapter with no recycled view rather than from the list's children,
		// and clicks on these fresh rows still record the answers.
		XinliYiyuDirectMeasureActivity activity = Robolectric
				.buildActivity(XinliYiyuDirectMeasureActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		for (int i = 0; i < answers.length; i++) {
			// Answer index a clicks child 2a+1 of answers_key, so the choices sit at odd
			// positions: 0 gives child 1 and 3 gives child 7.
			View row = list.getAdapter().getView(i, null, list);
			((ViewGroup) row.findViewById(R.id.answers_key)).getChildAt(2 * answers[i] + 1).performClick();
		}
		activity.findViewById(R.id.buttonSubmit).performClick();
		return activity;
	}

	/**
	 * The score is the sum of the picked indices. 3+3+1 = 7 is stored as NORMAL and 3+3+2 = 8 as
	 * ABNORMAL, and the result screen for 8 shows the cc_measure_xinli_yiyu_result_8 text.
	 */
	@Test
	public void yiyuScoreIsTheSumOfAnswerIndices() {
		XinliYiyuDirectMeasureActivity activity = yiyu(resultForm(XinliYiyuDirectMeasureActivity.class), 3, 3, 1);
		assertEquals(HealthRecord.NORMAL, stored(activity, "xinliYiyu"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(XinliYiyuzhengResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(7, intent.getIntExtra("value", 0));

		activity = yiyu(resultForm(XinliYiyuDirectMeasureActivity.class), 3, 3, 2);
		assertEquals(HealthRecord.ABNORMAL, stored(activity, "xinliYiyu"));
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(8, intent.getIntExtra("value", 0));
		XinliYiyuzhengResultActivity result = Robolectric.buildActivity(XinliYiyuzhengResultActivity.class, intent)
				.setup().get();
		assertEquals(result.getString(R.string.cc_measure_xinli_yiyu_result_8),
				((TextView) result.findViewById(R.id.result_txt)).getText().toString());
	}

	/**
	 * With no answers the score is 0, which is stored as NORMAL. Without "finishFlg" no activity
	 * is started and the screen finishes.
	 */
	@Test
	public void yiyuByDefaultStoresAndCloses() {
		XinliYiyuDirectMeasureActivity activity = yiyu(
				new Intent(RuntimeEnvironment.getApplication(), XinliYiyuDirectMeasureActivity.class));
		assertEquals(HealthRecord.NORMAL, stored(activity, "xinliYiyu"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	/** Presses the face widget stand-in's measure button. */
	private static void measure(XinliKangyaDirectMeasureActivity activity) {
		// The form is the view of the fragment at R.id.fragment, which exists only after setup().
		View form = activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
		MeasureScreens.type(form, 0, "72", "78");
		// The first Button found in the form is taken as its measure button.
		button(form).performClick();
	}

	/**
	 * Searches depth-first in child order: returns the view itself if it is a Button, otherwise
	 * the first Button among its descendants, or null if there is none.
	 */
	private static View button(View view) {
		if (view instanceof Button) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = button(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * In the result form nothing is stored for today, and the result activity built from the
	 * started intent shows the cc_measure_xinli_kangya_result_80 text. In the plain form the
	 * second typed value, "78", is stored and the screen finishes.
	 */
	@Test
	public void kangyaShowsItsResultInOneFormAndStoresAndClosesInTheOther() {
		XinliKangyaDirectMeasureActivity activity = Robolectric.buildActivity(XinliKangyaDirectMeasureActivity.class,
				resultForm(XinliKangyaDirectMeasureActivity.class)).setup().get();
		measure(activity);
		assertEquals("", stored(activity, "xinliKangya"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(XinliKangyaResultActivity.class.getName(), intent.getComponent().getClassName());
		XinliKangyaResultActivity result = Robolectric.buildActivity(XinliKangyaResultActivity.class, intent)
				.setup().get();
		assertEquals(result.getString(R.string.cc_measure_xinli_kangya_result_80),
				((TextView) result.findViewById(R.id.result_txt)).getText().toString());

		// No intent is given, so "finishFlg" is absent and the store-and-close path runs.
		activity = Robolectric.buildActivity(XinliKangyaDirectMeasureActivity.class).setup().get();
		measure(activity);
		assertEquals("78", stored(activity, "xinliKangya"));
		assertTrue(activity.isFinishing());
	}
}
