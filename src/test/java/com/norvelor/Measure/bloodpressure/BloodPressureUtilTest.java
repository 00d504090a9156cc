/*
 * Pins BloodPressureUtil's pure functions with worked values: the level picked for a
 * systolic/diastolic pair, the heart rate score at its band edges, and the fields of the
 * evaluation array.
 */
package com.norvelor.Measure.bloodpressure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BloodPressureUtilTest {

	@Test
	public void levelsFollowTheBands() {
		// 115/75 against 115/85 shows a diastolic rise alone moving the level from normal to
		// normal plus. 140/85 against 150/85 shows systolic alone moving it on to level 4, and
		// 150/85 against 150/95 shows diastolic doing the same.
		assertEquals(BloodPressureUtil.BLOOD_PRESSURE_LOW, BloodPressureUtil.getBloodPressLevel(85, 70));
		assertEquals(BloodPressureUtil.BLOOD_PRESSURE_NORMAL, BloodPressureUtil.getBloodPressLevel(115, 75));
		assertEquals(BloodPressureUtil.BLOOD_PRESSURE_NORMAL_PLUS, BloodPressureUtil.getBloodPressLevel(115, 85));
		assertEquals(BloodPressureUtil.BLOOD_PRESSURE_NORMAL_PLUS, BloodPressureUtil.getBloodPressLevel(140, 85));
		assertEquals(BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL4, BloodPressureUtil.getBloodPressLevel(150, 85));
		assertEquals(BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL1, BloodPressureUtil.getBloodPressLevel(150, 95));
		assertEquals(BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL2, BloodPressureUtil.getBloodPressLevel(170, 105));
		assertEquals(BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL3, BloodPressureUtil.getBloodPressLevel(190, 115));
	}

	@Test
	public void heartRateScoreDipsAroundNinetyToHundred() {
		// 50 and 160 still score 8, while one step outside, at 49 or 161, drops to 3. 95 inside
		// the range scores 4.
		assertEquals(3, BloodPressureUtil.getHeartRateHealth(49));
		assertEquals(8, BloodPressureUtil.getHeartRateHealth(50));
		assertEquals(4, BloodPressureUtil.getHeartRateHealth(95));
		assertEquals(8, BloodPressureUtil.getHeartRateHealth(160));
		assertEquals(3, BloodPressureUtil.getHeartRateHealth(161));
	}

	@Test
	public void evaluationAlwaysReportsSystolicAndItsScale() {
		// For 135/85, index 1 echoes the systolic input and index 2 holds 30. Index 0 is 0 for the
		// low pair 85/55.
		int[] r = BloodPressureUtil.getBloodPressEvaluation(135, 85);
		assertEquals(135, r[1]);
		assertEquals(30, r[2]);
		assertEquals(0, BloodPressureUtil.getBloodPressEvaluation(85, 55)[0]);
	}
}
