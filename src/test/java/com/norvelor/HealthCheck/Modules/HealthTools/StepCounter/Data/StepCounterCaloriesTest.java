package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StepCounterCaloriesTest {

	@Test
	public void caloriesFollowStepsHeightAndWeight() {
		Application app = RuntimeEnvironment.getApplication();
		StepCounterDataManager dm = StepCounterDataManager.sharedInstance(app);
		dm.setUserInfo(app, 170, 65);
		// 10000 steps of 0.7055 m = 7.055 km; 7.055 * 65 kg * 1.036 = 475.1
		assertEquals(475, dm.getCalories(10000, app));
		dm.setUserInfo(app, 180, 90);
		assertEquals(0, dm.getCalories(0, app));
		assertEquals(697, dm.getCalories(10000, app));
	}

	@Test
	public void foodIsTheLargestPortionReachedCountedInHalves() {
		StepCounterCalories calories = new StepCounterCalories();
		calories.setCalories(39);
		assertEquals(0, calories.getDoubledCount());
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
