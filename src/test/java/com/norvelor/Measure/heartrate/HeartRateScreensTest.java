/*
 * Runs the heart rate screens under Robolectric. The direct camera screen stores the typed rate
 * and closes. The tabbed screen's hand and camera pages store a rate and open the result screen
 * with a "rate" extra. markerAt reads where the result screen places its heart marker, to check
 * how a rate maps onto the scale's pixel span.
 */
package com.norvelor.Measure.heartrate;

import static com.norvelor.Measure.MeasureScreens.openTab;
import static com.norvelor.Measure.MeasureScreens.today;
import static com.norvelor.Measure.MeasureScreens.type;
import static com.norvelor.Measure.MeasureScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HeartRateScreensTest {

	/**
	 * The "rate" extra defaults to 0 when absent, so a result intent without it fails for any
	 * nonzero expectation.
	 */
	private void assertResult(HeartRateMeasureActivity activity, int rate) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HeartrateResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(rate, next.getIntExtra("rate", 0));
	}

	@Test
	public void directScreenStoresTheCameraRateAndCloses() {
		HeartRateDirectMeasureActivity activity = Robolectric.buildActivity(HeartRateDirectMeasureActivity.class).setup().get();
		// Two values are typed, but only the first, 68, ends up as the stored rate.
		type(activity.getWindow().getDecorView(), 0, "68", "70");
		withText(activity.getWindow().getDecorView(), "Measure").performClick();

		assertEquals("68", today("heartRate"));
		// The direct screen closes instead of opening a result screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void handTabStoresThePickedRateAndShowsTheResult() {
		HeartRateMeasureActivity activity = Robolectric.buildActivity(HeartRateMeasureActivity.class).setup().get();
		View page = openTab(activity, 1);
		// Page 1 is the hand page; its preset pick stores 72.
		page.findViewById(R.id.buttonEnter).performClick();

		assertEquals("72", today("heartRate"));
		assertResult(activity, 72);
	}

	@Test
	public void phoneTabStoresTheCameraRateAndShowsTheResult() {
		HeartRateMeasureActivity activity = Robolectric.buildActivity(HeartRateMeasureActivity.class).setup().get();
		View page = openTab(activity, 0);
		type(page, 0, "81", "70");
		withText(page, "Measure").performClick();

		assertEquals("81", today("heartRate"));
		assertResult(activity, 81);
	}

	/**
	 * Idling the main looper for 2000 ms lets delayed layout work run before the marker's left
	 * margin is read.
	 */
	private int markerAt(int rate) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeartrateResultActivity.class).putExtra("rate", rate);
		HeartrateResultActivity result = Robolectric.buildActivity(HeartrateResultActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return ((LinearLayout.LayoutParams) result.findViewById(R.id.heart).getLayoutParams()).leftMargin;
	}

	@Test
	public void markerMapsThirtyToOneHundredTwentyOntoTheScale() {
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		// start is the scale's left edge, clamped to 0 when margin10 is under 18 px, and width is
		// the screen width less margin20.
		int start = Math.max(0, res.getDimensionPixelSize(R.dimen.margin10) - 18);
		int width = res.getDisplayMetrics().widthPixels - res.getDimensionPixelSize(R.dimen.margin20);

		// 75 lies halfway between 30 and 120, so the marker sits at start + width / 2. 200 is
		// beyond 120 and is held at the right end, start + width.
		assertEquals(start + width / 2, markerAt(75));
		assertEquals(start + width, markerAt(200));
	}
}
