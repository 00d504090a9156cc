/*
 * Runs the nine vision trainings on the looper's clock from countdown to end. Each one counts
 * down, then trains while cc_time_dao counts down the seconds. When it finishes it closes its arc
 * to 270, stores "1" under visionTrain plus its id for today, and starts the result screen with 10
 * coins, type "vision", its id and its name. The tests also check the guide's visibility, and how
 * a pause either restarts the countdown or freezes the training.
 */
package com.norvelor.HealthPlan.vision;

import static com.norvelor.HealthPlan.PlanTests.arcEnd;
import static com.norvelor.HealthPlan.PlanTests.runUntilFinishing;
import static com.norvelor.HealthPlan.PlanTests.runUntilText;
import static com.norvelor.HealthPlan.PlanTests.text;
import static com.norvelor.HealthPlan.PlanTests.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The vision trainings: a 3 s countdown, 72 s of training, the day's record and the result. */
@RunWith(RobolectricTestRunner.class)
public class VisionTrainTest {

	/** The training ended when its arc closed, stored its number and opened the result. */
	private static void assertResult(Activity training, int id, int name) {
		// Must follow runUntilFinishing. getNextStartedActivity returns the oldest intent not yet
		// read, so the training must have started nothing before the result.
		assertTrue(training.isFinishing());
		assertEquals(270, arcEnd(training, R.id.arcview_vision));
		// For example, id 9 gives the key visionTrain9, which the health plan fragment reads for
		// train_flg_9.
		assertEquals("1", today("visionTrain" + id));
		Intent result = shadowOf(training).getNextStartedActivity();
		assertEquals(VisionTrainResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(10, result.getIntExtra("coin_num", 0));
		assertEquals("vision", result.getStringExtra("train_type"));
		assertEquals(id, result.getIntExtra("train_id", 0));
		assertEquals(training.getString(name), result.getStringExtra("train_name"));
	}

	@Test
	public void twoObjectsCountsDownTrainsAndOpensTheResult() {
		ActivityController<VisionTrainTwoObjectActivity> controller = Robolectric.buildActivity(VisionTrainTwoObjectActivity.class).setup();
		VisionTrainTwoObjectActivity activity = controller.get();
		// Waits for the last second of the countdown, while the guide is still shown.
		runUntilText(activity, R.id.cc_time_dao, "1");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cc_guide).getVisibility());
		// By 30 s later the training is running and the guide has been hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cc_guide).getVisibility());
		// A pause stops the training; the resume counts down from 3 again.
		controller.pause();
		// idle() lets the pause take effect before the resume.
		shadowOf(Looper.getMainLooper()).idle();
		controller.resume();
		// One second after the resume the count reads "2", so the countdown started again from 3
		// instead of going on with the training time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2", text(activity, R.id.cc_time_dao));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cc_guide).getVisibility());
		// About 28 s had been trained before the pause. The training is still unfinished 61 s
		// after the resume, so those seconds were not counted toward the 72 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cc_guide).getVisibility());
		assertFalse(activity.isFinishing());
		runUntilFinishing(activity);
		assertResult(activity, 9, R.string.cc_train_vision_two_object);
	}

	@Test
	public void theOtherTrainingsStoreTheirNumberAndOpenTheResult() {
		// Array order sets the expected id: training i stores visionTrain(i + 1), so
		// VisionTrainExericeActivity is 1 and VisionTrainZayanActivity is 8. The two-object
		// training, id 9, is tested above.
		Class<?>[] trainings = { VisionTrainExericeActivity.class, VisionTrainCloseTwoEyeActivity.class,
				VisionTrainBlindMoveActivity.class, VisionTrainRandomBallActivity.class,
				VisionTrainLeftRightBallActivity.class, VisionTrainUpDownBallActivity.class,
				VisionTrainFocusActivity.class, VisionTrainZayanActivity.class };
		// Must stay aligned with trainings, index for index.
		int[] names = { R.string.cc_train_vision_yanbaojiancao, R.string.cc_train_vision_close_two_eye,
				R.string.cc_train_vision_blind_move, R.string.cc_train_vision_random_move,
				R.string.cc_train_vision_left_right, R.string.cc_train_vision_up_down,
				R.string.cc_train_vision_circle_focus, R.string.cc_train_vision_zayan };
		for (int i = 0; i < trainings.length; i++) {
			// The unchecked cast lets one buildActivity call build every class in the array.
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) trainings[i]).setup().get();
			assertEquals(activity.getString(names[i]), text(activity, R.id.train_title));
			// Seeing "71" and then "1" shows the training counting down its seconds; the training
			// finishes after "1", not at it.
			runUntilText(activity, R.id.cc_time_dao, "71");
			runUntilText(activity, R.id.cc_time_dao, "1");
			assertFalse(activity.isFinishing());
			runUntilFinishing(activity);
			assertResult(activity, i + 1, names[i]);
		}
	}

	@Test
	public void aPauseKeepsTheProgress() {
		ActivityController<VisionTrainUpDownBallActivity> controller =
				Robolectric.buildActivity(VisionTrainUpDownBallActivity.class).setup();
		// At "30" the training phase is well under way, long past the countdown.
		runUntilText(controller.get(), R.id.cc_time_dao, "30");
		controller.pause();
		// After 100 s of clock while paused, the count still reads "30" and the training is
		// unfinished, so the timer is stopped and not merely hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		assertEquals("30", text(controller.get(), R.id.cc_time_dao));
		assertFalse(controller.get().isFinishing());
		controller.resume();
		// After the resume the count goes on from 30 to 29 with no new countdown, unlike the
		// two-object training.
		runUntilText(controller.get(), R.id.cc_time_dao, "29");
		assertFalse(controller.get().isFinishing());
		runUntilFinishing(controller.get());
		assertResult(controller.get(), 6, R.string.cc_train_vision_up_down);
	}
}
