/*
 * A workout recording "workoutASSTrain" with type "ass_workout"; without plan exercises in the
 * intent it runs the plan_ex_ass array.
 */
package com.norvelor.HealthPlan.workout;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;

/** The quick butt workout; with a butt plan day's exercises when opened from the plan list. */
public class ASSExeActivity extends TrainActivity {
	public ASSExeActivity() {
		super("workoutASSTrain", "ass_workout", R.string.ass_workout, R.array.plan_ex_ass);
	}
}
