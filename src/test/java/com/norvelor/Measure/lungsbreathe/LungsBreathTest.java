/*
 * Exercises the lung capacity screen. The first test registers a fresh user through UserOperation
 * and makes it the app's current user. It then saves a reading, claims the day's coins and checks
 * that a second save the same day no longer offers them. The second test shows that an empty field
 * stores nothing and keeps the screen open.
 */
package com.norvelor.Measure.lungsbreathe;

import static com.norvelor.Measure.MeasureScreens.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.PersonCenter.api.operation.UserOperation;
import com.norvelor.user.model.CCUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LungsBreathTest {

	@Test
	public void enteredCapacityIsStoredAndItsCoinsAreTakenOnce() throws Exception {
		// AppServer is started before any user operation runs.
		AppServer.start(0);
		// The nanoTime suffix gives each run a fresh user name, so registering never meets an
		// existing account.
		String name = "lungs" + System.nanoTime();
		new UserOperation(UserOperation.REGISTER, null, "username", name, "password", "pw").execute();
		CCUser user = BloodApp.getInstance().getCCUser();
		user.Username = name;
		user.Password = "pw";
		// Copying the name and password into the app's current user makes the later coin claim
		// count for this account.
		BloodApp.getInstance().setCCUser(user);

		LungsBreathDirectMeasureActivity activity = Robolectric.buildActivity(LungsBreathDirectMeasureActivity.class).setup().get();
		// The coin area stays hidden until a value is saved.
		assertEquals(View.GONE, activity.findViewById(R.id.coin_rect).getVisibility());
		((EditText) activity.findViewById(R.id.lungs_breath_value)).setText("3500");
		activity.findViewById(R.id.lungs_breath_save).performClick();
		assertEquals("3500", today("lungsBreath"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.coin_rect).getVisibility());

		// Idles the main looper and sleeps 10 ms per round until coin_gain hides or 500 rounds
		// (about 5 s) pass, so the claim's result can reach the screen.
		activity.findViewById(R.id.coin_gain).performClick();
		for (int i = 0; i < 500 && activity.findViewById(R.id.coin_gain).getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("1", today("lungsBreathCoin"));
		// The claim adds 30 coins to the current user and records "1" for today.
		assertEquals(30, BloodApp.getInstance().getCCUser().Coin);
		// A second screen on the same day saves 3600; because the coin was already taken,
		// coin_gain stays hidden.
		LungsBreathDirectMeasureActivity again = Robolectric.buildActivity(LungsBreathDirectMeasureActivity.class).setup().get();
		((EditText) again.findViewById(R.id.lungs_breath_value)).setText("3600");
		again.findViewById(R.id.lungs_breath_save).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.coin_gain).getVisibility());
	}

	@Test
	public void anEmptyFieldStoresNothing() {
		LungsBreathDirectMeasureActivity activity = Robolectric.buildActivity(LungsBreathDirectMeasureActivity.class).setup().get();
		// Saving with the field empty must neither write a value nor close the screen.
		activity.findViewById(R.id.lungs_breath_save).performClick();

		assertEquals("", today("lungsBreath"));
		assertFalse(activity.isFinishing());
	}
}
