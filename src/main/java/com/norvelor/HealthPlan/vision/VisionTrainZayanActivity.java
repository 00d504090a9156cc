/*
 * Vision training 8: records under "visionTrain8" and runs 72 s with the ball centred, shown every
 * other second.
 */
package com.norvelor.HealthPlan.vision;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.TrainBallView;

/** Vision training 8: blinking with the ball. */
public class VisionTrainZayanActivity extends TrainActivity {
	public VisionTrainZayanActivity() {
		super(8, R.string.cc_train_vision_zayan, TrainBallView.BLINK);
	}
}
