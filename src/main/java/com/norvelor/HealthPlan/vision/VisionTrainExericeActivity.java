/*
 * Vision training 1: records under "visionTrain1" and runs 72 s with the ball moving between four
 * points every 9 s.
 */
package com.norvelor.HealthPlan.vision;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.TrainBallView;

/** Vision training 1: the eye massage, led round the four massage points. */
public class VisionTrainExericeActivity extends TrainActivity {
	public VisionTrainExericeActivity() {
		super(1, R.string.cc_train_vision_yanbaojiancao, TrainBallView.MASSAGE);
	}
}
