/*
 * Shows the workouts screen by setting its title and placing a WorkoutLevelFragment in
 * workout_level_content on first creation.
 */
package com.norvelor.HealthPlan.workout;

import android.os.Bundle;

import com.norvelor.Common.BaseActivity.CCSupportActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthPlan.WorkoutLevelFragment;

/**
 * The workouts screen, opened from the main screen: it holds WorkoutLevelFragment. The level
 * types name the plan assets and prefix the plans' progress preferences.
 */
@ContentView(id = R.layout.activity_workout_level)
public class WorkoutLevelActivity extends CCSupportActivity {
	/**
	 * These strings serve as the prefixes for WorkoutAssetPaths.get() and as the prefix of the
	 * progress key, type + "_" + (level - 1), in WorkoutPlanListActivity.
	 */
	public static final String LEVEL_TYPE_HIIT = "hiit", LEVEL_TYPE_ABS = "abs", LEVEL_TYPE_ASS = "ass",
			LEVEL_TYPE_LEG = "leg";

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		setTitle(getString(R.string.plan_workouts));
		// After a recreation the fragment manager restores the fragment it already holds, so
		// adding only on first creation avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.workout_level_content, new WorkoutLevelFragment()).commit();
		}
	}
}
