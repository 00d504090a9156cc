/*
 * Tests the hearing sweep. The listen button starts a series of tones, each lasting STEP_MS, and
 * later presses mark where sound is first heard and where it fades. Tests advance the main looper
 * a whole number of tones at a time so each press lands on a known tone. The marks are stored as
 * "start~end" and sent to the result screen, which picks its text from the highest heard
 * frequency.
 */
package com.norvelor.Measure.listening;

import static com.norvelor.Measure.MeasureScreens.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListenScreensTest {

	/**
	 * Each tone lasts STEP_MS, so waitTones(n) moves the sweep forward exactly n tones.
	 */
	private static void waitTones(int tones) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ListenMeasureFragment.STEP_MS * tones));
	}

	@Test
	public void marksGiveTheHeardRangeAndShowTheResult() {
		Activity activity = Robolectric.buildActivity(ListenMeasureActivity.class).setup().get();
		activity.findViewById(R.id.listen_btn).performClick();
		// The extra 100 ms keeps later presses away from exact tone boundaries.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitTones(3);
		activity.findViewById(R.id.listen_btn).performClick(); // heard from the 4th tone, 250 Hz
		waitTones(5);
		activity.findViewById(R.id.listen_btn).performClick(); // gone at the 9th, 8000 Hz: last heard 4000 Hz

		// The stored value is the first heard and last heard frequencies joined by "~".
		assertEquals("250~4000", today("listen"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListenMeasureResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(250, next.getIntExtra("valueStart", 0));
		assertEquals(4000, next.getIntExtra("valueEnd", 0));
	}

	@Test
	public void directScreenStoresAnUnmarkedSweepAndCloses() {
		Activity activity = Robolectric.buildActivity(ListenDirectMeasureActivity.class).setup().get();
		activity.findViewById(R.id.listen_btn).performClick();
		// Waiting one step past the last of FREQS runs the whole sweep with no marks.
		waitTones(ListenMeasureFragment.FREQS.length + 1);

		// With no marks, both ends are stored as 0 and the screen closes.
		assertEquals("0~0", today("listen"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resultTextFollowsTheHighestHeardBand() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenMeasureResultActivity.class)
				.putExtra("valueStart", 250).putExtra("valueEnd", 16500);
		Activity result = Robolectric.buildActivity(ListenMeasureResultActivity.class, intent).setup().get();

		assertEquals("16500", ((TextView) result.findViewById(R.id.bmp_info2)).getText().toString());
		assertEquals(result.getString(R.string.cc_measure_listen_result_16000), ((TextView) result.findViewById(R.id.result_txt)).getText().toString());
	}
}
