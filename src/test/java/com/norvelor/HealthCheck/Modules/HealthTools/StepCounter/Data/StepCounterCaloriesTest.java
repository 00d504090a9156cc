/*
 * Checks StepCounterCalories, which turns a calorie amount into a count of the largest food
 * portion reached, counted in halves, along with its Chinese text and its white icon.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Data;

import static org.junit.Assert.assertEquals;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepCounterCaloriesTest {

	@Test
	public void foodIsTheLargestPortionReachedCountedInHalves() {
		StepCounterCalories calories = new StepCounterCalories();
		// At 39 not even half of a portion is reached, so the doubled count is 0.
		calories.setCalories(39);
		assertEquals(0, calories.getDoubledCount());
		// 120 gives three halves of an apple, shown as 1.5. At 475 rice is the largest portion
		// reached, giving 2 bowls, and 1000 reaches burgers, giving 2.
		calories.setCalories(120);
		assertEquals("1.5个苹果", calories.getChineseCount());
		assertEquals(R.drawable.stepcounter_food_apple, calories.getWhiteIcon());
		calories.setCalories(475);
		assertEquals("2碗米饭", calories.getChineseCount());
		calories.setCalories(1000);
		assertEquals("2个汉堡", calories.getChineseCount());
		assertEquals(R.drawable.stepcounter_food_burger, calories.getWhiteIcon());
	}
}
