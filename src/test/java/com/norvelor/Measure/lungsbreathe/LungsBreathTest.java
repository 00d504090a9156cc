package com.norvelor.Measure.lungsbreathe;

import static com.norvelor.Measure.MeasureScreens.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LungsBreathTest {

	@Test
	public void enteredCapacityIsStoredAndTheScreenCloses() {
		LungsBreathDirectMeasureActivity activity = Robolectric.buildActivity(LungsBreathDirectMeasureActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.lungs_breath_value)).setText("3200");
		activity.findViewById(R.id.lungs_breath_save).performClick();

		assertEquals("3200", today("lungsBreath"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyFieldStoresNothing() {
		LungsBreathDirectMeasureActivity activity = Robolectric.buildActivity(LungsBreathDirectMeasureActivity.class).setup().get();
		activity.findViewById(R.id.lungs_breath_save).performClick();

		assertEquals("", today("lungsBreath"));
		assertFalse(activity.isFinishing());
	}
}
