/*
 * A workout recording "sevenMinitesTrain" with type "seven_fiit"; without plan exercises in the
 * intent it runs the plan_ex_hiit array.
 */
package com.norvelor.HealthPlan.workout;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;

/** The quick HIIT workout; with a HIIT plan day's exercises when opened from the plan list. */
public class SevenHIITActivity extends TrainActivity {
	public SevenHIITActivity() {
		super("sevenMinitesTrain", "seven_fiit", R.string.hiit_workout, R.array.plan_ex_hiit);
	}
}
