/*
 * Checks breath rate measuring three ways. The hand page stores its preset pick and opens the
 * result screen. The sound screen counts breaths from a scripted microphone signal. countBreaths
 * is probed directly on loudness arrays. The last test shows that the result screen's coin offer
 * depends only on today's "breathRateCoin" record.
 */
package com.norvelor.Measure.breatheRate;

import static com.norvelor.Measure.MeasureScreens.openTab;
import static com.norvelor.Measure.MeasureScreens.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BreathRateScreensTest {

	@Test
	public void handTabStoresThePickedRateAndShowsTheResult() {
		// Page 2 is the hand page; pressing enter without choosing anything stores the preset 16.
		BreathRateMeasureActivity activity = Robolectric.buildActivity(BreathRateMeasureActivity.class).setup().get();
		View page = openTab(activity, 2);
		page.findViewById(R.id.buttonEnter).performClick();

		assertEquals("16", today("breathRate"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BreathRateResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(16, next.getIntExtra("rate", 0));
	}

	@Test
	public void soundScreenCountsBreathsFromTheMicrophone() throws Exception {
		// The sound screen records through AudioRecord, which needs RECORD_AUDIO granted before
		// the start click.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Two loud seconds (a breath out) in every five: six breaths in 30 s.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// mPos counts samples across reads, so the loud and quiet pattern continues from one
			// buffer to the next.
			int mPos;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, mPos++) {
					// In the comment's terms of 8000 samples a second, the first 16000 of every
					// 40000 samples are loud.
					boolean loud = mPos % (5 * 8000) < 2 * 8000;
					// Loud samples swing up to ±8000; quiet ones are exactly 0.
					data[offset + i] = loud ? (short) (8000 * Math.sin(mPos * 0.9)) : 0;
				}
				// Returning size reports every request as fully served.
				return size;
			}
		});
		BreathRateDirectMeasureActivity2 activity = Robolectric.buildActivity(BreathRateDirectMeasureActivity2.class).setup().get();
		activity.findViewById(R.id.breath_sound_start).performClick();
		// Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper so posted results
		// land. It stops as soon as a value appears.
		for (int i = 0; i < 200 && today("breathRate").isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Six breaths in 30 s are stored as 12, a per-minute rate. The sound screen starts no
		// result screen.
		assertEquals("12", today("breathRate"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void breathsAreRisesAboveTheMiddleLoudness() {
		double[] silence = new double[300];
		// Silence and a flat level both give 0, since neither has a rise to count.
		assertEquals(0, BreathRateSoundFragment.countBreaths(silence));
		double[] steady = new double[300];
		Arrays.fill(steady, 2000);
		assertEquals(0, BreathRateSoundFragment.countBreaths(steady));
		// Three breaths: the dip to 1000 inside the second stays above the lower quarter (750).
		double[] breaths = { 0, 3000, 3000, 0, 0, 3000, 1000, 3000, 0, 3000, 0 };
		assertEquals(3, BreathRateSoundFragment.countBreaths(breaths));
	}

	@Test
	public void breathCoinIsNotTheHeartRateCoin() {
		// Today's heart rate coin is marked as taken, yet the breath coin button stays visible.
		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "heartRateCoin", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BreathRateResultActivity.class).putExtra("rate", 16);
		BreathRateResultActivity result = Robolectric.buildActivity(BreathRateResultActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, result.findViewById(R.id.coin_gain).getVisibility());

		HealthDataManager.writeData(RuntimeEnvironment.getApplication(), "breathRateCoin", "1");
		// The same intent is reused once "breathRateCoin" is set, and this time the button is
		// gone.
		result = Robolectric.buildActivity(BreathRateResultActivity.class, intent).setup().get();
		assertEquals(View.GONE, result.findViewById(R.id.coin_gain).getVisibility());
	}
}
