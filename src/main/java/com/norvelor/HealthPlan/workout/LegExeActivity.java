/*
 * A workout recording "workoutLegTrain" with type "leg_workout"; without plan exercises in the
 * intent it runs the plan_ex_leg array.
 */
package com.norvelor.HealthPlan.workout;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;

/** The quick leg workout; with a leg plan day's exercises when opened from the plan list. */
public class LegExeActivity extends TrainActivity {
	public LegExeActivity() {
		super("workoutLegTrain", "leg_workout", R.string.leg_workout, R.array.plan_ex_leg);
	}
}
