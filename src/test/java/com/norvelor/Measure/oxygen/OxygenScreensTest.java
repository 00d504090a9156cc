/*
 * Runs the blood oxygen screens. The hand and monitor pages of the tabbed screen store a value and
 * open the result screen with it as a "rate" extra. The direct camera screen stores its value and
 * closes. textAt builds the result screen for one value, so the band edges can be checked by the
 * text it shows.
 */
package com.norvelor.Measure.oxygen;

import static com.norvelor.Measure.MeasureScreens.openTab;
import static com.norvelor.Measure.MeasureScreens.today;
import static com.norvelor.Measure.MeasureScreens.type;
import static com.norvelor.Measure.MeasureScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OxygenScreensTest {

	/**
	 * A missing "rate" extra reads as 0, so a result intent without it fails.
	 */
	private void assertResult(OxygenMeasureActivity activity, int rate) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OxygenResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(rate, next.getIntExtra("rate", 0));
	}

	@Test
	public void handTabStoresThePickedValueAndShowsTheResult() {
		OxygenMeasureActivity activity = Robolectric.buildActivity(OxygenMeasureActivity.class).setup().get();
		View page = openTab(activity, 2);
		// Page 2 is the hand page; its preset pick stores 94.
		page.findViewById(R.id.buttonEnter).performClick();

		assertEquals("94", today("oxygen"));
		assertResult(activity, 94);
	}

	@Test
	public void deviceTabStoresTheMonitorReading() {
		OxygenMeasureActivity activity = Robolectric.buildActivity(OxygenMeasureActivity.class).setup().get();
		View page = openTab(activity, 1);
		// The monitor page takes a single value, typed from index 0.
		type(page, 0, "97");
		withText(page, "Read from monitor").performClick();

		assertEquals("97", today("oxygen"));
		assertResult(activity, 97);
	}

	@Test
	public void directScreenStoresTheCameraValueAndCloses() {
		OxygenDirectMeasureActivity activity = Robolectric.buildActivity(OxygenDirectMeasureActivity.class).setup().get();
		type(activity.getWindow().getDecorView(), 0, "96");
		withText(activity.getWindow().getDecorView(), "Measure").performClick();

		assertEquals("96", today("oxygen"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Builds a fresh result screen for each value and returns the text it shows.
	 */
	private String textAt(int oxygen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OxygenResultActivity.class).putExtra("rate", oxygen);
		OxygenResultActivity result = Robolectric.buildActivity(OxygenResultActivity.class, intent).setup().get();
		return ((TextView) result.findViewById(R.id.result_txt)).getText().toString();
	}

	@Test
	public void resultTextFollowsTheBands() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		// 93 gets the low text and 94 the normal one, so the edge lies between them; 98 already
		// reaches the good band.
		assertEquals(ctx.getString(R.string.cc_measure_oxygen_result_low), textAt(93));
		assertEquals(ctx.getString(R.string.cc_measure_oxygen_result_nomal), textAt(94));
		assertEquals(ctx.getString(R.string.cc_measure_oxygen_result_good), textAt(98));
	}
}
