/*
 * Vision training 2: records under "visionTrain2" and runs 72 s with the ball centred, shown 6 s
 * then hidden 6 s.
 */
package com.norvelor.HealthPlan.vision;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.TrainBallView;

/** Vision training 2: eyes closed while the ball is gone. */
public class VisionTrainCloseTwoEyeActivity extends TrainActivity {
	public VisionTrainCloseTwoEyeActivity() {
		super(2, R.string.cc_train_vision_close_two_eye, TrainBallView.CLOSE_EYES);
	}
}
