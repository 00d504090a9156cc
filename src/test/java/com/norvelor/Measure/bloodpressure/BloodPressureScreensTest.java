/*
 * Drives the blood pressure screens under Robolectric. Each test builds the tabbed measure
 * activity, opens a page by index, enters a reading and presses that page's button. It then checks
 * both today's stored "bloodPressure" value and the intent queued for the result screen. Page 0 is
 * the camera page, 1 the monitor page and 2 the hand entry page. The last test skips the measure
 * screen and hands high and low extras straight to the result activity.
 */
package com.norvelor.Measure.bloodpressure;

import static com.norvelor.Measure.MeasureScreens.openTab;
import static com.norvelor.Measure.MeasureScreens.today;
import static com.norvelor.Measure.MeasureScreens.type;
import static com.norvelor.Measure.MeasureScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureScreensTest {

	/**
	 * setup() takes the activity through create, start and resume, so its pages exist before
	 * openTab is called.
	 */
	private BloodPressureMeasureActivity openTabs() {
		return Robolectric.buildActivity(BloodPressureMeasureActivity.class).setup().get();
	}

	/**
	 * Reads the intent the activity queued without launching it. Both extras default to 0, so a
	 * missing extra fails unless 0 is expected.
	 */
	private void assertResult(BloodPressureMeasureActivity activity, int high, int low) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BloodPressureResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(high, next.getIntExtra("high", 0));
		assertEquals(low, next.getIntExtra("low", 0));
	}

	@Test
	public void handTabStoresBothValuesAndShowsTheResult() {
		BloodPressureMeasureActivity activity = openTabs();
		View page = openTab(activity, 2);
		((EditText) page.findViewById(R.id.bp_hand_high)).setText("135");
		((EditText) page.findViewById(R.id.bp_hand_low)).setText("85");
		page.findViewById(R.id.buttonEnter).performClick();

		// The day value joins the two fields as high/low, so 135 and 85 become "135/85".
		assertEquals("135/85", today("bloodPressure"));
		assertResult(activity, 135, 85);
	}

	@Test
	public void handTabWithAValueLeftOutStoresNothing() {
		BloodPressureMeasureActivity activity = openTabs();
		View page = openTab(activity, 2);
		((EditText) page.findViewById(R.id.bp_hand_high)).setText("135");
		// Only the high field is filled, so the click must be refused.
		page.findViewById(R.id.buttonEnter).performClick();

		// An empty string means nothing was written for today, and the null that follows shows no
		// screen was started.
		assertEquals("", today("bloodPressure"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.cc_measure_bloodpress_hand_need_both), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceTabStoresTheMonitorReading() {
		BloodPressureMeasureActivity activity = openTabs();
		View page = openTab(activity, 1);
		// Index 0 and the high-then-low order are what put 125 and 82 into the extras checked
		// below.
		type(page, 0, "125", "82");
		withText(page, "Read from monitor").performClick();

		assertEquals("125/82", today("bloodPressure"));
		assertResult(activity, 125, 82);
	}

	@Test
	public void phoneTabStoresTheCameraReading() {
		BloodPressureMeasureActivity activity = openTabs();
		View page = openTab(activity, 0);
		type(page, 0, "118", "76");
		withText(page, "Measure").performClick();

		assertEquals("118/76", today("bloodPressure"));
		assertResult(activity, 118, 76);
	}

	@Test
	public void resultShowsTheLevelOfTheReading() {
		// A reading of 150 over 95 is expected to pick the "four" short and long strings.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BloodPressureResultActivity.class)
				.putExtra("high", 150).putExtra("low", 95);
		BloodPressureResultActivity result = Robolectric.buildActivity(BloodPressureResultActivity.class, intent).setup().get();

		assertEquals("150/95", ((TextView) result.findViewById(R.id.result_value)).getText().toString());
		assertEquals(result.getString(R.string.short_result_blood_four), ((TextView) result.findViewById(R.id.result_short_string)).getText().toString());
		assertEquals(result.getString(R.string.long_result_blood_four), ((TextView) result.findViewById(R.id.result_long_string)).getText().toString());
	}
}
