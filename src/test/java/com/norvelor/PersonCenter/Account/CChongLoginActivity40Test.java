/*
 * Each test registers a new account with password "secret", opens the login screen with a "z13"
 * prompt, and logs in through its fields and button. logIn waits until a toast appears or the
 * screen finishes, so each test can check the outcome of its own attempt.
 */
package com.norvelor.PersonCenter.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.PersonCenter.api.operation.UserOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/**
 * Logging in through the screen against the server stand-in: an empty field or a wrong password
 * is told and keeps no user; the right password keeps the user.
 */
@RunWith(RobolectricTestRunner.class)
public class CChongLoginActivity40Test {
	/**
	 * The nanoTime suffix keeps each test's account name unused.
	 */
	private final String user = "login" + System.nanoTime();
	private CChongLoginActivity40 activity;

	@Before
	public void setUp() throws Exception {
		AppServer.start(0);
		new UserOperation(UserOperation.REGISTER, null, "username", user, "password", "secret").execute();
		// The "z13" extra is the prompt text the screen shows in login_tv_prompt.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CChongLoginActivity40.class)
				.putExtra("z13", "Log in to gain coins");
		activity = Robolectric.buildActivity(CChongLoginActivity40.class, intent).setup().get();
	}

	private void logIn(String name, String password) throws InterruptedException {
		((EditText) activity.findViewById(R.id.login_et_username)).setText(name);
		((EditText) activity.findViewById(R.id.login_et_password)).setText(password);
		// Clearing earlier toasts makes the wait below end only on this attempt's toast, so the
		// latest toast read afterwards is this attempt's.
		ShadowToast.reset();
		activity.findViewById(R.id.login_btn_login).performClick();
		// Runs up to 500 rounds of 10 ms, about five seconds, and ends on the first toast or once
		// the activity finishes. It asserts nothing and leaves the checks to the tests.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void aWrongPasswordIsToldAndNoUserIsKept() throws Exception {
		assertEquals("Log in to gain coins", ((TextView) activity.findViewById(R.id.login_tv_prompt)).getText());
		logIn(user, "wrong");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		// An empty Username shows that no user was kept, and the screen stays open.
		assertEquals("", BloodApp.getInstance().getCCUser().Username);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anEmptyFieldIsTold() throws Exception {
		// An empty password is caught with the fill-all message, and no user is kept.
		logIn(user, "");
		assertEquals(activity.getString(R.string.account_fill_all), ShadowToast.getTextOfLatestToast());
		assertEquals("", BloodApp.getInstance().getCCUser().Username);
	}

	@Test
	public void theRightPasswordKeepsTheUser() throws Exception {
		logIn(user, "secret");
		// Success finishes the screen and keeps both the name and the password on the app's user.
		assertTrue(activity.isFinishing());
		assertEquals(user, BloodApp.getInstance().getCCUser().Username);
		assertEquals("secret", BloodApp.getInstance().getCCUser().Password);
	}
}
