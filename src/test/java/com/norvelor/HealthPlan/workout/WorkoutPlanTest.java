/*
 * Tests the workout level screen, a level's plan list, and the workouts run from them. A level's
 * progress is a preference named by plan and index, such as "abs_2" for level 3. It holds the
 * number of days done out of 6, and the level screen shows it on that level's row. The plan list
 * starts the next undone day and days already done, but not a later day, and finishing the next
 * day raises the count by one. Each workout also stores its key for today and starts the shared
 * result screen with its train_type.
 */
package com.norvelor.HealthPlan.workout;

import static com.norvelor.HealthPlan.PlanTests.runUntilFinishing;
import static com.norvelor.HealthPlan.PlanTests.runUntilText;
import static com.norvelor.HealthPlan.PlanTests.text;
import static com.norvelor.HealthPlan.PlanTests.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthPlan.vision.VisionTrainResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The workout levels, a level's plan days and the workouts that finish them. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutPlanTest {

	@Test
	public void levelRowsShowTheDaysDoneOfEachPlan() {
		// Three days done for abs level 3, which the rows below read.
		PreferenceUtils.set(RuntimeEnvironment.getApplication(), "abs_2", 3);
		WorkoutLevelActivity activity = Robolectric.buildActivity(WorkoutLevelActivity.class).setup().get();
		// On opening, the abs count is not yet shown: level 3 reads 0 / 6 and the hiit button is
		// disabled.
		assertEquals("0 / 6", text(activity, R.id.status_level_3));
		assertFalse(activity.findViewById(R.id.btn_hiit).isEnabled());

		// Choosing abs rereads the counts, so only level 3 shows the stored 3.
		activity.findViewById(R.id.btn_abs).performClick();
		assertEquals("3 / 6", text(activity, R.id.status_level_3));
		assertEquals("0 / 6", text(activity, R.id.status_level_1));
		assertEquals("Abs Workout - Level 3", text(activity, R.id.wk_level_3));

		((View) activity.findViewById(R.id.wk_level_3).getParent()).performClick();
		// The row was clicked through the parent of its title view. The intent carries the plan in
		// z4 and the level in z0.
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkoutPlanListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("abs", list.getStringExtra("z4"));
		assertEquals(3, list.getIntExtra("z0", 0));
		((View) activity.findViewById(R.id.wk_level_0).getParent()).performClick();
		// The wk_level_0 row starts the abs workout directly instead of opening a plan list.
		assertEquals(ABSExeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void levelRowsCountTheDaysOfEveryPlanAsset() {
		// With fresh preferences, every row of every tab reads 0 / 6, which checks that each tab's
		// six levels count six days.
		WorkoutLevelActivity activity = Robolectric.buildActivity(WorkoutLevelActivity.class).setup().get();
		int[] tabs = { R.id.btn_hiit, R.id.btn_abs, R.id.btn_ass, R.id.btn_leg };
		int[] rows = { R.id.status_level_1, R.id.status_level_2, R.id.status_level_3, R.id.status_level_4,
				R.id.status_level_5, R.id.status_level_6 };
		for (int tab : tabs) {
			activity.findViewById(tab).performClick();
			for (int row : rows) {
				assertEquals("0 / 6", text(activity, row));
			}
		}
	}

	@Test
	public void finishingTheNextDayAdvancesThePlan() {
		PreferenceUtils.set(RuntimeEnvironment.getApplication(), "abs_2", 3);
		// Opens the plan list with the extras the level screen passes: plan "abs", level 3.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutPlanListActivity.class)
				.putExtra("z4", "abs").putExtra("z0", 3);
		WorkoutPlanListActivity list = Robolectric.buildActivity(WorkoutPlanListActivity.class, intent).setup().get();
		LinearLayout days = (LinearLayout) list.findViewById(R.id.plan_days);
		assertEquals(6, days.getChildCount());
		// With 3 days done, index 5, the sixth day, is locked and starts nothing.
		days.getChildAt(5).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());

		// Index 3 is the next day to do. It starts the abs workout and passes that day's six
		// exercise names in "plan_exercises".
		days.getChildAt(3).performClick();
		Intent day = shadowOf(list).getNextStartedActivity();
		assertEquals(ABSExeActivity.class.getName(), day.getComponent().getClassName());
		ArrayList<String> exercises = day.getStringArrayListExtra("plan_exercises");
		assertEquals(6, exercises.size());

		ABSExeActivity workout = Robolectric.buildActivity(ABSExeActivity.class, day).setup().get();
		// The first exercise's title has no counter. Later titles read "n/6" followed by two
		// spaces and the name.
		assertEquals(exercises.get(0), text(workout, R.id.train_title));
		runUntilText(workout, R.id.train_title, "2/6  " + exercises.get(1));
		// At the start of the second exercise the timer reads 30.
		assertEquals("30", text(workout, R.id.cc_time_dao));
		runUntilText(workout, R.id.train_title, "6/6  " + exercises.get(5));
		assertFalse(workout.isFinishing());
		runUntilFinishing(workout);
		assertTrue(workout.isFinishing());
		// Finishing day index 3 with 3 days done raises abs_2 from 3 to 4.
		assertEquals(4, PreferenceUtils.get(RuntimeEnvironment.getApplication(), "abs_2", 0));
		assertEquals("1", today("workoutABSTrain"));
		Intent result = shadowOf(workout).getNextStartedActivity();
		assertEquals(VisionTrainResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("abs_workout", result.getStringExtra("train_type"));
		assertEquals(1, result.getIntExtra("train_id", 0));

		// a day done before runs again without counting twice
		days.getChildAt(0).performClick();
		// Day 0 was already done; running it again leaves abs_2 at 4, so a repeated day is not
		// counted twice.
		ABSExeActivity again = Robolectric.buildActivity(ABSExeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		runUntilFinishing(again);
		assertTrue(again.isFinishing());
		assertEquals(4, PreferenceUtils.get(RuntimeEnvironment.getApplication(), "abs_2", 0));
	}

	@Test
	public void theWorkoutsStoreTheirKeysForTheResult() {
		// workouts, keys and types are matched index for index. Each workout is built without
		// extras, so it runs without a plan.
		Class<?>[] workouts = { SevenHIITActivity.class, ABSExeActivity.class, ASSExeActivity.class, LegExeActivity.class,
				FastExeActivity.class, SixPackExeActivity.class,
				com.norvelor.HealthPlan.loseWeight.LoseWeightTrainExericeActivity.class };
		String[] keys = { "sevenMinitesTrain", "workoutABSTrain", "workoutASSTrain", "workoutLegTrain", "fastTrain",
				"sixPackTrain", "weightTrain1" };
		String[] types = { "seven_fiit", "abs_workout", "ass_workout", "leg_workout", "fast", "six_pack", "weight" };
		for (int i = 0; i < workouts.length; i++) {
			@SuppressWarnings("unchecked")
			android.app.Activity workout = Robolectric.buildActivity((Class<android.app.Activity>) workouts[i]).setup().get();
			runUntilFinishing(workout);
			assertTrue(workout.isFinishing());
			// A finished workout stores "1" under its key for today and passes its type to the
			// result screen.
			assertEquals("1", today(keys[i]));
			assertEquals(types[i], shadowOf(workout).getNextStartedActivity().getStringExtra("train_type"));
		}
	}
}
