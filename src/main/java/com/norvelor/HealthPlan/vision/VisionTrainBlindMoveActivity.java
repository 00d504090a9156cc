/*
 * Vision training 3: records under "visionTrain3" and runs 72 s with the ball circling and hidden
 * every other 3 s.
 */
package com.norvelor.HealthPlan.vision;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.TrainBallView;

/** Vision training 3: following a ball that hides on its circle. */
public class VisionTrainBlindMoveActivity extends TrainActivity {
	public VisionTrainBlindMoveActivity() {
		super(3, R.string.cc_train_vision_blind_move, TrainBallView.BLIND);
	}
}
