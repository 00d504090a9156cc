/*
 * A workout that records "sixPackTrain" with type "six_pack" and runs the plan_ex_six_pack
 * exercises for 30 s each.
 */
package com.norvelor.HealthPlan.workout;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;

/** The six-pack hot plan. */
public class SixPackExeActivity extends TrainActivity {
	public SixPackExeActivity() {
		super("sixPackTrain", "six_pack", R.string.plan_six_pack, R.array.plan_ex_six_pack);
	}
}
