/*
 * Hosts UserCenterFragment in a bare FragmentActivity and works it against AppServer, which serves
 * accounts, stored records and the latest version string. Tests that need a login register an
 * account on the server and set it as the app's user before showing the fragment. Server and
 * background work post to the main looper, so the waits drain it in a loop.
 */
package com.norvelor.PersonCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.Utility.FileUtils;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.Modules.CoinModule.MyTaskActivity;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.PersonCenter.api.operation.UserOperation;
import com.norvelor.user.model.CCUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;
import java.util.Scanner;

import standin.AppServer;

/**
 * The user centre against the server stand-in: login state, the unfinished task count, the
 * version check, restoring records and step files, logging out and the task entry.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private FragmentActivity activity;

	@Before
	public void setUp() throws Exception {
		// The server must be up before any fragment or registration call reaches it.
		AppServer.start(0);
	}

	@After
	public void tearDown() {
		// latestVersion is shared by every test, so the value the version test changes is put back
		// to "2.1.0".
		AppServer.latestVersion = "2.1.0";
	}

	/**
	 * Each call builds a new activity and a new fragment, so a second call shows a fresh screen
	 * that reads the settings again. Executing the commit at once makes the fragment's views
	 * findable.
	 */
	private void show() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new UserCenterFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Polls up to 500 times, 10 ms apart, until the view shows the expected text, then asserts it.
	 */
	private void waitFor(String expected, int id) throws InterruptedException {
		for (int i = 0; i < 500 && !expected.equals(text(id)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(expected, text(id));
	}

	/**
	 * The coin count is set only on the local user, so the "12" shown later comes from it and not
	 * from the server.
	 */
	private CCUser logIn() throws Exception {
		CCUser user = new CCUser();
		user.Username = "uc" + System.nanoTime();
		user.Password = "pw";
		user.Coin = 12;
		new UserOperation(UserOperation.REGISTER, null, "username", user.Username, "password", "pw").execute();
		BloodApp.getInstance().setCCUser(user);
		return user;
	}

	@Test
	public void loggedOutShowsLoginAndCountsEachTaskOnce() throws Exception {
		HealthDataManager.writeData(app, "heartRate", "72");
		HealthDataManager.writeData(app, "visionTrain1", "1");
		HealthDataManager.writeData(app, "visionTrain4", "0");
		show();
		// With only these three records written today, the screen reports 8 unfinished tasks.
		assertEquals("8", text(R.id.coin_usercenter_unfinished_task_num));
		assertEquals(app.getString(R.string.usercenter_no_nickname), text(R.id.usercenter_tv_name));
		// Logged out, the login layout is shown and the logout button is hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.user_center_linear_layout_logout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.user_center_button_logout).getVisibility());
	}

	@Test
	public void versionCheckOffersANewerVersionAndIgnoresSpaces() throws Exception {
		AppServer.latestVersion = "2.2.0";
		show();
		// A newer server version gives the upgrade text followed by a space and that version, and
		// makes version_status visible.
		waitFor(app.getString(R.string.cc_setting_upgrade_to_latest) + " 2.2.0", R.id.user_center_text_view_update);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.version_status).getVisibility());

		// A padded copy of the default version is treated as current, so spaces around the
		// server's value are ignored and version_status becomes INVISIBLE.
		AppServer.latestVersion = " 2.1.0 ";
		show();
		waitFor(app.getString(R.string.cc_setting_curent_version_latest), R.id.user_center_text_view_update);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.version_status).getVisibility());
	}

	@Test
	public void restoreWritesRecordsAndNewStepFiles() throws Exception {
		CCUser user = logIn();
		// The server holds a heartRate record and two step counts; the step file for the second
		// day already exists locally with "100".
		AppServer.putRecord(user.Username, "heartRate", "2024-03-01", "72");
		AppServer.putRecord(user.Username, "stepCounter", "2024-03-01", "4321");
		AppServer.putRecord(user.Username, "stepCounter", "2024-03-02", "999");
		File kept = PedometerFileManager.getPedometerFileManager(app).getFileByName("2024-03-02");
		FileUtils.saveStringToFile(kept, "100");
		show();
		assertEquals(user.Username, text(R.id.usercenter_tv_name));
		assertEquals("12", text(R.id.coin_usercenter_coin_num));

		// Restore finishes off the main thread, so the loop waits, about five seconds at most, for
		// both the new step file and the heartRate record.
		activity.findViewById(R.id.settings_layout_restore_data).performClick();
		File restored = PedometerFileManager.getPedometerFileManager(app).getFileByName("2024-03-01");
		for (int i = 0; i < 500 && !(restored.exists()
				&& "72".equals(HealthDataManager.getInstance(app).getTijianItemByDay("2024-03-01", "heartRate").getValue())); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("72", HealthDataManager.getInstance(app).getTijianItemByDay("2024-03-01", "heartRate").getValue());
		// The missing step file is written from the server's count, while the existing one keeps
		// "100" rather than the server's "999".
		assertEquals("4321", new Scanner(restored).next());
		assertEquals("100", new Scanner(kept).next());
	}

	@Test
	public void logoutForgetsTheUser() throws Exception {
		logIn();
		show();
		assertEquals(View.GONE, activity.findViewById(R.id.user_center_linear_layout_logout).getVisibility());
		activity.findViewById(R.id.user_center_button_logout).performClick();
		assertEquals("", BloodApp.getInstance().getCCUser().Username);
		// Passing "x" as the default means "" can only come from a stored empty value, which shows
		// that logout wrote "cc1" empty.
		assertEquals("", PreferenceUtils.get(app, "cc1", "x"));
		// After logout the login layout is visible again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.user_center_linear_layout_logout).getVisibility());
	}

	@Test
	public void theTaskEntryOpensTheTaskList() {
		show();
		activity.findViewById(R.id.usercenter_layout_task).performClick();
		assertEquals(MyTaskActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theUnitSettingIsKept() {
		show();
		activity.findViewById(R.id.settings_relative_layout_set_unit).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		UnitChgDialogFragment dialog = (UnitChgDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChgUnit");
		// Item 1 of the unit list chooses US units, which updates both BloodApp and the "unit"
		// preference.
		shadowOf(((android.app.AlertDialog) dialog.getDialog()).getListView()).performItemClick(1);
		assertTrue(BloodApp.getInstance().isUSUnit());
		assertEquals("us", PreferenceUtils.get(app, "unit", ""));
	}

	/**
	 * After the pick the screen is shown again, so its texts come from the newly chosen language.
	 */
	private void chooseLanguage(int item) {
		show();
		activity.findViewById(R.id.settings_relative_layout_set_language).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		LangChgDialogFragment dialog = (LangChgDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChgLang");
		shadowOf(((android.app.AlertDialog) dialog.getDialog()).getListView()).performItemClick(item);
		show();
	}

	@Test
	public void theChosenLanguageShowsOnTheNextScreens() {
		// Choosing a language can change the JVM-wide default Locale, so the earlier one is put
		// back whatever the outcome.
		Locale before = Locale.getDefault();
		try {
			// Item 2 stores "zh" and gives Chinese texts; item 1 gives English ones.
			chooseLanguage(2);
			assertEquals("zh", PreferenceUtils.get(app, "lang", ""));
			assertEquals("退出登录", text(R.id.user_center_button_logout));
			chooseLanguage(1);
			assertEquals("Log out", text(R.id.user_center_button_logout));
		} finally {
			Locale.setDefault(before);
		}
	}
}
