/*
 * A workout recording "workoutABSTrain" with type "abs_workout"; without plan exercises in the
 * intent it runs the plan_ex_abs array.
 */
package com.norvelor.HealthPlan.workout;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;

/** The quick abs workout; with an abs plan day's exercises when opened from the plan list. */
public class ABSExeActivity extends TrainActivity {
	public ABSExeActivity() {
		super("workoutABSTrain", "abs_workout", R.string.abs_workout, R.array.plan_ex_abs);
	}
}
