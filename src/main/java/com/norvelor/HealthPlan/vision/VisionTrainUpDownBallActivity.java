/*
 * Vision training 6: records under "visionTrain6" and runs 72 s with the ball switching top and
 * bottom each second.
 */
package com.norvelor.HealthPlan.vision;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.TrainBallView;

/** Vision training 6: up and down. */
public class VisionTrainUpDownBallActivity extends TrainActivity {
	public VisionTrainUpDownBallActivity() {
		super(6, R.string.cc_train_vision_up_down, TrainBallView.UP_DOWN);
	}
}
