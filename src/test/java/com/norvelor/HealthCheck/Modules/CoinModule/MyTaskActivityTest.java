/*
 * Robolectric tests for MyTaskActivity, which sets each task row's state text from the current
 * user's coin total and today's health records. A test installs the user through BloodApp and
 * builds the activity. It then writes records or adds steps, and runs pause and resume on the
 * controller so the screen reads them again. Each ly_N row also starts its task's screen when
 * clicked.
 */
package com.norvelor.HealthCheck.Modules.CoinModule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.vision.VisionTrainExericeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainUpDownBallActivity;
import com.norvelor.user.model.CCUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The task list: each task's state (not done, done, coins taken) follows today's records, the
 * coin total is shown, and a row opens its task.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private String state(MyTaskActivity activity, int id) {
		// Returns the shown text of a state or count TextView, looked up by id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void statesFollowTodaysRecords() {
		// A user with 35 coins is set globally before the screen is built, so the coin count shows
		// "35".
		CCUser user = new CCUser();
		user.Username = "tasks";
		user.Coin = 35;
		BloodApp.getInstance().setCCUser(user);
		ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class).setup();
		MyTaskActivity activity = controller.get();
		assertEquals("35", state(activity, R.id.mytask_tv_coin_num));
		assertEquals(app.getString(R.string.mytask_task_unfinished), state(activity, R.id.undo_7));
		assertEquals(app.getString(R.string.mytask_task_unfinished), state(activity, R.id.undo_5));

		// A visionTrain4 record finishes the task in row 7, and 5000 steps finish task 5. Both
		// then read finished but not taken, and done_7 stays invisible.
		HealthDataManager.writeData(app, "visionTrain4", "1");
		StepCounterManager.sharedInstance().getDataToday().addSteps(5000);
		controller.pause().resume();
		assertEquals(app.getString(R.string.mytask_task_finished_no_take), state(activity, R.id.undo_7));
		assertEquals(app.getString(R.string.mytask_task_finished_no_take), state(activity, R.id.undo_5));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.done_7).getVisibility());

		// visionCoin4 records that the coins for row 7 were taken, which switches its text and
		// shows done_7. A heart-rate record finishes task 3 but leaves task 1 unfinished.
		HealthDataManager.writeData(app, "visionCoin4", "1");
		HealthDataManager.writeData(app, "heartRate", "72");
		controller.pause().resume();
		assertEquals(app.getString(R.string.mytask_task_finished_take), state(activity, R.id.undo_7));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.done_7).getVisibility());
		assertEquals(app.getString(R.string.mytask_task_finished_no_take), state(activity, R.id.undo_3));
		assertEquals(app.getString(R.string.mytask_task_unfinished), state(activity, R.id.undo_1));
	}

	@Test
	public void rowsOpenTheirTasks() {
		// Built without setting a user in this test, the coin count text is empty.
		MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		assertEquals("", state(activity, R.id.mytask_tv_coin_num));
		// Row 6 starts the vision exercise screen.
		activity.findViewById(R.id.ly_6).performClick();
		assertEquals(VisionTrainExericeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Row 9 shows the up-down training (visionTrain6), and opens it.
		activity.findViewById(R.id.ly_9).performClick();
		assertEquals(VisionTrainUpDownBallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
