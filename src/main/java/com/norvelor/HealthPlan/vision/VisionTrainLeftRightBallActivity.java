/*
 * Vision training 5: records under "visionTrain5" and runs 72 s with the ball switching sides each
 * second.
 */
package com.norvelor.HealthPlan.vision;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.TrainBallView;

/** Vision training 5: left and right. */
public class VisionTrainLeftRightBallActivity extends TrainActivity {
	public VisionTrainLeftRightBallActivity() {
		super(5, R.string.cc_train_vision_left_right, TrainBallView.LEFT_RIGHT);
	}
}
