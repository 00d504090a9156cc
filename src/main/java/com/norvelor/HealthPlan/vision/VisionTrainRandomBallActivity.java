/*
 * Vision training 4: records under "visionTrain4" and runs 72 s with the ball jumping to a random
 * point each second.
 */
package com.norvelor.HealthPlan.vision;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.TrainBallView;

/** Vision training 4: following a ball that jumps anywhere. */
public class VisionTrainRandomBallActivity extends TrainActivity {
	public VisionTrainRandomBallActivity() {
		super(4, R.string.cc_train_vision_random_move, TrainBallView.RANDOM);
	}
}
