/*
 * Checks that EmoMeasureOperation.getStrBy_rc turns a mood code into its label from the app's
 * resources, and gives an empty string rather than null for a code it does not know.
 */
package com.norvelor.Measure.emotion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mood codes' local labels.
 */
@RunWith(RobolectricTestRunner.class)
public class EmoMeasureOperationTest {

	@Test
	public void labelsAreLocal() {
		assertEquals("Tense", EmoMeasureOperation.getStrBy_rc(RuntimeEnvironment.getApplication(), "-tense"));
		assertEquals("", EmoMeasureOperation.getStrBy_rc(RuntimeEnvironment.getApplication(), "unknown"));
	}
}
