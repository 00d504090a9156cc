/*
 * A workout that records "weightTrain1" with type "weight" and runs the plan_ex_weight exercises
 * for 30 s each.
 */
package com.norvelor.HealthPlan.loseWeight;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;

/** The quick weight-loss hot plan. */
public class LoseWeightTrainExericeActivity extends TrainActivity {
	public LoseWeightTrainExericeActivity() {
		super("weightTrain1", "weight", R.string.cc_train_weight_kuaisujianfei, R.array.plan_ex_weight);
	}
}
