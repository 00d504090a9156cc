package com.norvelor.Measure.emotion;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/**
 * The mood codes the server derives from a heart-rate series, and their local labels.
 */
@RunWith(RobolectricTestRunner.class)
public class EmoMeasureOperationTest {

	@Before
	public void setUp() throws Exception {
		AppServer.start(0);
	}

	private EmoMeasureOperation.EmoResult measure(String series) throws Exception {
		return (EmoMeasureOperation.EmoResult) new EmoMeasureOperation(series, null).execute().getData();
	}

	@Test
	public void codesFollowTheSeries() throws Exception {
		EmoMeasureOperation.EmoResult fast = measure("104, 106, 110, 118");
		assertEquals("-tense", fast.rc_main);
		assertEquals("excited", fast.rc_minor);
		assertEquals("calm", measure("70, 71, 70, 71").rc_main);
		assertEquals("relaxed", measure("70, 80, 68, 79").rc_main);
		assertEquals("", measure("70").rc_main);
	}

	@Test
	public void labelsAreLocal() {
		assertEquals("Tense", EmoMeasureOperation.getStrBy_rc(RuntimeEnvironment.getApplication(), "-tense"));
		assertEquals("", EmoMeasureOperation.getStrBy_rc(RuntimeEnvironment.getApplication(), "unknown"));
	}
}
