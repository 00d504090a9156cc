/*
 * A workout that records "fastTrain" with type "fast" and runs the plan_ex_fast exercises for 30 s
 * each.
 */
package com.norvelor.HealthPlan.workout;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;

/** The fast fat-burn hot plan. */
public class FastExeActivity extends TrainActivity {
	public FastExeActivity() {
		super("fastTrain", "fast", R.string.plan_fast_workout, R.array.plan_ex_fast);
	}
}
