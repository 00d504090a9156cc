/*
 * Tests the body wave measuring screen and its result screen. The measuring screen's EditTexts
 * take high and low pressure, heart rate, oxygen, the wave points and the emokit values, in
 * view-tree order. Its "Measure" button stores the readings for today and then opens the result,
 * or just finishes when showResult is false. The result screen is also opened directly with the
 * extras high, low, hr, oxygen, wave and emokit, to check its band texts and coin claims.
 */
package com.norvelor.Measure;

import static com.norvelor.Measure.MeasureScreens.today;
import static com.norvelor.Measure.MeasureScreens.type;
import static com.norvelor.Measure.MeasureScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BodyWaveTest {

	/**
	 * The wave and emokit lists are fixed; only the four readings vary between calls.
	 */
	private BodyWaveResultActivity openResult(int high, int low, int hr, int oxygen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BodyWaveResultActivity.class);
		intent.putExtra("high", high).putExtra("low", low).putExtra("hr", hr).putExtra("oxygen", oxygen);
		intent.putStringArrayListExtra("wave", new ArrayList<String>(Arrays.asList("50", "80", "60")));
		intent.putIntegerArrayListExtra("emokit", new ArrayList<Integer>(Arrays.asList(72, 75)));
		return Robolectric.buildActivity(BodyWaveResultActivity.class, intent).setup().get();
	}

	@Test
	public void taskRunStoresTheReadingsAndShowsTheResult() {
		BodyWaveActivity activity = Robolectric.buildActivity(BodyWaveActivity.class).setup().get();
		// Values go into the EditTexts in view-tree order from index 0, so their order must match
		// the layout's field order.
		type(activity.getWindow().getDecorView(), 0, "120", "80", "72", "98", "50, 80, 120, 90, 70, 60, 55, 85, 125, 95, 72, 60", "72, 75, 74, 71");
		// The button is found by its visible text rather than an id; if its label changes,
		// withText returns null and this line throws.
		withText(activity.getWindow().getDecorView(), "Measure").performClick();

		// Pressure is stored as "high/low", and the wave as the text of the list's toString.
		assertEquals("120/80", today("bloodPressure"));
		assertEquals("72", today("heartRate"));
		assertEquals("98", today("oxygen"));
		assertEquals("[50, 80, 120, 90, 70, 60, 55, 85, 125, 95, 72, 60]", today("wave"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BodyWaveResultActivity.class.getName(), next.getComponent().getClassName());

		BodyWaveResultActivity result = Robolectric.buildActivity(BodyWaveResultActivity.class, next).setup().get();
		assertEquals("120/80", ((TextView) result.findViewById(R.id.blood_pressure_value)).getText().toString());
		// For 120/80 the result shows the long_result_blood_two text.
		assertEquals(result.getString(R.string.long_result_blood_two),
				((TextView) result.findViewById(R.id.blood_pressure_content)).getText().toString());
		// "170" is the total offered when none of the day's five coin keys is stored; with all
		// five stored, the last test gets "0".
		assertEquals("170", ((TextView) result.findViewById(R.id.coin_info)).getText().toString());
	}

	@Test
	public void diaryRunClosesAfterStoring() {
		// With showResult false, the screen finishes after storing instead of opening the result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BodyWaveActivity.class).putExtra("showResult", false);
		BodyWaveActivity activity = Robolectric.buildActivity(BodyWaveActivity.class, intent).setup().get();
		type(activity.getWindow().getDecorView(), 0, "120", "80", "72", "98", "50, 80", "72, 75");
		withText(activity.getWindow().getDecorView(), "Measure").performClick();

		assertEquals("72", today("heartRate"));
		assertTrue(activity.isFinishing());
		// null means the screen started no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void heartRateAndOxygenTextsFollowTheirBands() {
		// Heart rate 49 falls in the slow band and oxygen 93 in the oxygen_slow band. A rate of 95
		// is fast, and oxygen 94 already counts as normal.
		BodyWaveResultActivity slow = openResult(120, 80, 49, 93);
		assertEquals(slow.getString(R.string.cc_bodywave_heart_rate_slow), ((TextView) slow.findViewById(R.id.heartrate_content)).getText().toString());
		assertEquals(slow.getString(R.string.cc_bodywave_oxygen_slow), ((TextView) slow.findViewById(R.id.oxygen_content)).getText().toString());
		BodyWaveResultActivity fast = openResult(120, 80, 95, 94);
		assertEquals(fast.getString(R.string.cc_bodywave_heart_rate_fast), ((TextView) fast.findViewById(R.id.heartrate_content)).getText().toString());
		assertEquals(fast.getString(R.string.cc_bodywave_oxygen_normal), ((TextView) fast.findViewById(R.id.oxygen_content)).getText().toString());
	}

	@Test
	public void coinClaimNeedsALogin() {
		// The claim starts the login screen and passes the prompt in "z13".
		BodyWaveResultActivity result = openResult(120, 80, 72, 98);
		result.findViewById(R.id.coin_gain).performClick();

		Intent next = shadowOf(result).getNextStartedActivity();
		assertEquals(CChongLoginActivity40.class.getName(), next.getComponent().getClassName());
		assertEquals(result.getString(R.string.cc_coin_login_to_gain_coins), next.getStringExtra("z13"));
	}

	@Test
	public void nothingLeftToClaimSendsNoClaim() {
		// Giving the user a name takes the claim past the login check to the check for coins left.
		BloodApp.getInstance().getCCUser().Username = "user";
		// With all five coin keys stored today there is nothing left to take, so the offered total
		// reads "0".
		for (String key : new String[] { "bloodPressureCoin", "heartRateCoin", "oxygenCoin", "waveCoin", "emoCoin" }) {
			HealthDataManager.writeData(RuntimeEnvironment.getApplication(), key, "1");
		}
		BodyWaveResultActivity result = openResult(120, 80, 72, 98);
		assertEquals("0", ((TextView) result.findViewById(R.id.coin_info)).getText().toString());

		result.findViewById(R.id.coin_gain).performClick();
		// Runs what the click posted before checking for a toast or a dialog.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertTrue(ShadowToast.showedToast(result.getString(R.string.cc_no_health_coin)));
		// Only the toast shows; no claim dialog was opened.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
