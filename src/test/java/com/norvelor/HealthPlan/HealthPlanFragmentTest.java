/*
 * Checks the health plan fragment inside a bare FragmentActivity. The first test seeds today's
 * step file and training keys, then checks the step count, the end degree of the step arc and
 * which "not done" flags show. The second test runs a training started from the fragment until it
 * finishes, then checks that the fragment hides that training's flag when its host resumes. The
 * main looper is driven by hand, so each change is followed by idling it before the assertions.
 */
package com.norvelor.HealthPlan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthPlan.loseWeight.LoseWeightTrainExericeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainTwoObjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HealthPlanFragmentTest {

	/**
	 * Adds a HealthPlanFragment to the content view and runs the pending transaction at once so
	 * its views exist. The looper then idles 2 s of clock, so anything the fragment posts, such as
	 * the step arc update, has run before the caller asserts.
	 */
	private FragmentActivity open() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthPlanFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return activity;
	}

	/**
	 * A missing id throws NullPointerException here rather than returning a visibility.
	 */
	private int flag(FragmentActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void showsTodaysStepsAndTheNotDoneFlags() throws Exception {
		// Writes 2500 as today's count into the pedometer file named by
		// HealthDataManager.getCurrentDate().
		FileWriter steps = new FileWriter(PedometerFileManager.getPedometerFileManager(RuntimeEnvironment.getApplication())
				.getFileByName(HealthDataManager.getCurrentDate()));
		steps.write("2500");
		steps.close();
		// Clears StepCounterManager's static sInstance so an instance built earlier in the
		// process, before the file held 2500, is not reused.
		ReflectionHelpers.setStaticField(StepCounterManager.class, "sInstance", null);
		// As the assertions below show, a key stored as "1" hides its flag, while "0" or no key
		// leaves it visible. For example, visionTrain4 = "1" gives train_flg_4 INVISIBLE, and
		// visionTrain3 = "0" keeps train_flg_3 VISIBLE.
		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "visionTrain4", "1");
		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "visionTrain3", "0");
		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "weightTrain1", "1");
		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "sevenMinitesTrain", "1");

		FragmentActivity activity = open();

		TextView number = (TextView) activity.findViewById(R.id.pedometer_textview_steps);
		assertEquals("2500", number.getText().toString());
		// mTo is the arc view's private end degree, read by reflection; 90 is the value the
		// fragment sets for 2500 steps.
		assertEquals(90, (int) (Integer) ReflectionHelpers.getField(activity.findViewById(R.id.pedometer_arcview_step), "mTo"));
		assertEquals(View.INVISIBLE, flag(activity, R.id.train_flg_4));
		assertEquals(View.VISIBLE, flag(activity, R.id.train_flg_3));
		assertEquals(View.VISIBLE, flag(activity, R.id.train_flg_1));
		// train_flg_hot_2 is hidden by weightTrain1 and train_flg_hiit by sevenMinitesTrain; hot_1
		// and abs have no key written, so they stay visible.
		assertEquals(View.INVISIBLE, flag(activity, R.id.train_flg_hot_2));
		assertEquals(View.VISIBLE, flag(activity, R.id.train_flg_hot_1));
		assertEquals(View.INVISIBLE, flag(activity, R.id.train_flg_hiit));
		assertEquals(View.VISIBLE, flag(activity, R.id.train_flg_abs));

		// the counter's broadcast shows the new count and arc without an animation
		StepCounterManager.sharedInstance().getDataToday().addSteps(2500);
		// The fragment listens on LocalBroadcastManager for this action, so it rereads today's
		// count: 2500 + 2500 = 5000.
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("STEP_COUNTER_STEPS_CHANGED"));
		// idle() runs only tasks already due and advances no clock, unlike the 2 s in open().
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5000", number.getText().toString());
		// 269 is the end degree expected for 5000 steps, one short of the 270 that PlanTests gives
		// for a closed circle.
		assertEquals(269, (int) (Integer) ReflectionHelpers.getField(activity.findViewById(R.id.pedometer_arcview_step), "mTo"));
	}

	@Test
	public void aFinishedTrainingClearsItsFlagOnResume() {
		// The controller is kept so the host can be paused and resumed around the training, which
		// is what drives the fragment's resume.
		ActivityController<FragmentActivity> controller =
				Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity activity = controller.get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthPlanFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// No visionTrain9 is stored yet, so the two-object flag starts visible.
		assertEquals(View.VISIBLE, flag(activity, R.id.train_flg_9));

		// Robolectric records the started intent instead of launching it, so the test builds the
		// training itself from that same intent.
		activity.findViewById(R.id.two_object).performClick();
		Intent training = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisionTrainTwoObjectActivity.class.getName(), training.getComponent().getClassName());
		// The host is paused first so that the later resume() is a real resume, in which the
		// fragment rereads today's keys.
		controller.pause();
		// Finishing the training stores "1" under visionTrain9 for today.
		PlanTests.runUntilFinishing(Robolectric.buildActivity(VisionTrainTwoObjectActivity.class, training).setup().get());
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The flag is hidden only after the resume and idle, which shows it is refreshed on resume
		// and not on click.
		assertEquals(View.INVISIBLE, flag(activity, R.id.train_flg_9));

		// hot_plan_2 opens the lose-weight training, whose key weightTrain1 hides train_flg_hot_2
		// in the first test.
		activity.findViewById(R.id.hot_plan_2).performClick();
		assertEquals(LoseWeightTrainExericeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
