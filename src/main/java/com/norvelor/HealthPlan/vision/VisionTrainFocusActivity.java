/*
 * Vision training 7: records under "visionTrain7" and runs 72 s with the ball circling once every
 * 12 s.
 */
package com.norvelor.HealthPlan.vision;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.TrainBallView;

/** Vision training 7: following a ball round a circle. */
public class VisionTrainFocusActivity extends TrainActivity {
	public VisionTrainFocusActivity() {
		super(7, R.string.cc_train_vision_circle_focus, TrainBallView.CIRCLE);
	}
}
