/*
 * Tests the result screen shown after a training. It is opened directly with the extras a training
 * sends: coin_num, train_type, train_id and train_name. The tests check that the coin button hides
 * once the day's coin key for that type and id is stored. Claiming needs a logged-in user, and a
 * claim then stores the key and credits the coins. They also check which button opens which next
 * training, and that the action bar button adds the share dialog fragment.
 */
package com.norvelor.HealthPlan.vision;

import static com.norvelor.HealthPlan.PlanTests.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.workout.ABSExeActivity;
import com.norvelor.HealthPlan.workout.LegExeActivity;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.api.operation.UserOperation;
import com.norvelor.user.model.CCUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/** The result: the day's coin of the training, the next training, the shortcuts and sharing. */
@RunWith(RobolectricTestRunner.class)
public class VisionTrainResultTest {

	/**
	 * Every result is opened with 10 coins and the name "Up and Down"; only the type and the id
	 * vary.
	 */
	private VisionTrainResultActivity open(String type, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisionTrainResultActivity.class)
				.putExtra("coin_num", 10).putExtra("train_type", type).putExtra("train_id", id)
				.putExtra("train_name", "Up and Down");
		return Robolectric.buildActivity(VisionTrainResultActivity.class, intent).setup().get();
	}

	/**
	 * Returns the class name of the activity the click started; it throws NullPointerException if
	 * nothing was started.
	 */
	private static String next(VisionTrainResultActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theCoinShowsUntilItsKeyIsStoredToday() {
		// For type "vision" the coin key is "visionCoin" plus the id, so this marks the coin of
		// training 6 as taken today.
		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "visionCoin6", "1");
		VisionTrainResultActivity taken = open("vision", 6);
		assertEquals(View.GONE, taken.findViewById(R.id.coin_gain).getVisibility());
		assertEquals(taken.getString(R.string.cc_measure_check_you_had_gained_today),
				((TextView) taken.findViewById(R.id.cc_coin_title)).getText().toString());

		// Id 5 has no coin key stored, so its button stays visible with the coin count and name
		// that were passed in.
		VisionTrainResultActivity open = open("vision", 5);
		assertEquals(View.VISIBLE, open.findViewById(R.id.coin_gain).getVisibility());
		assertEquals("10", ((TextView) open.findViewById(R.id.coin_num)).getText().toString());
		assertEquals("Up and Down", ((TextView) open.findViewById(R.id.train_name)).getText().toString());

		// Workout coin keys carry no id: workoutABSCoin hides the coin of "abs_workout" but not
		// the coin of "ass_workout".
		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "workoutABSCoin", "1");
		assertEquals(View.GONE, open("abs_workout", 1).findViewById(R.id.coin_gain).getVisibility());
		assertEquals(View.VISIBLE, open("ass_workout", 1).findViewById(R.id.coin_gain).getVisibility());
	}

	@Test
	public void theCoinNeedsALoginAndIsTakenOnceADay() throws Exception {
		VisionTrainResultActivity activity = open("vision", 6);
		// With no one logged in, the click starts the login screen and passes a prompt in the
		// extra "z13".
		activity.findViewById(R.id.coin_gain).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(CChongLoginActivity40.class.getName(), login.getComponent().getClassName());
		assertEquals(activity.getString(R.string.cc_coin_login_to_gain_coins), login.getStringExtra("z13"));

		// AppServer answers the registration and the claim below. The nanoTime suffix gives every
		// run a new user name, so the registration never meets a name that already exists.
		AppServer.start(0);
		String name = "plan" + System.nanoTime();
		new UserOperation(UserOperation.REGISTER, null, "username", name, "password", "pw").execute();
		CCUser user = BloodApp.getInstance().getCCUser();
		// Setting the registered name and password on the app's current user makes the next claim
		// go through as that user.
		user.Username = name;
		user.Password = "pw";
		BloodApp.getInstance().setCCUser(user);
		activity.findViewById(R.id.coin_gain).performClick();
		// The claim ends asynchronously. The loop idles the looper and sleeps 10 ms, up to 500
		// times (about 5 s), until the button hides, so results posted from the background get to
		// run.
		for (int i = 0; i < 500 && activity.findViewById(R.id.coin_gain).getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(View.GONE, activity.findViewById(R.id.coin_gain).getVisibility());
		assertEquals("1", today("visionCoin6"));
		// The user's coins equal the coin_num of 10 passed in, so the claim credits exactly that
		// amount.
		assertEquals(10, BloodApp.getInstance().getCCUser().Coin);
	}

	@Test
	public void nextOpensTheFollowingTraining() {
		// btn_next follows the type and id: vision 1 opens the close-two-eye training, vision 6
		// opens focus, and vision 9 opens the training with id 1. seven_fiit opens the leg
		// workout, and fast opens focus.
		assertEquals(VisionTrainCloseTwoEyeActivity.class.getName(), next(open("vision", 1), R.id.btn_next));
		assertEquals(VisionTrainFocusActivity.class.getName(), next(open("vision", 6), R.id.btn_next));
		assertEquals(VisionTrainExericeActivity.class.getName(), next(open("vision", 9), R.id.btn_next));
		assertEquals(LegExeActivity.class.getName(), next(open("seven_fiit", 1), R.id.btn_next));
		assertEquals(VisionTrainFocusActivity.class.getName(), next(open("fast", 1), R.id.btn_next));
		// On a vision result, hot_plan_2 opens the abs workout.
		assertEquals(ABSExeActivity.class.getName(), next(open("vision", 2), R.id.hot_plan_2));
	}

	@Test
	public void shareOpensTheShareDialog() {
		VisionTrainResultActivity activity = open("vision", 6);
		activity.findViewById(R.id.cc_action_bar_navi_btn).performClick();
		// The dialog is added by a fragment transaction, so pending transactions must run before
		// the dialog can be found by its tag "DAUshare".
		activity.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DAUshare"));
	}
}
