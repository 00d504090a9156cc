/*
 * setCalories picks the food and counts half portions, and the getters only read that result, so
 * setCalories must run first.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Data;

import com.norvelor.FreeHeartRate.R;

/**
 * Compares burned calories with a food: the largest of apple (80 kcal), bowl of rice (200) and
 * hamburger (500) that the calories reach, or the apple below 80, counted in half portions.
 */
public class StepCounterCalories {

	private static final int[] PORTION = {80, 200, 500};
	/**
	 * NAME and ICON are parallel to PORTION, indexed by mFood.
	 */
	private static final String[] NAME = {"个苹果", "碗米饭", "个汉堡"};
	private static final int[] ICON = {R.drawable.stepcounter_food_apple, R.drawable.stepcounter_food_rice,
			R.drawable.stepcounter_food_burger};

	private int mFood;
	private int mDoubledCount;

	public void setCalories(int calories) {
		mFood = 0;
		for (int i = 1; i < PORTION.length; i++) {
			if (calories >= PORTION[i]) {
				mFood = i;
			}
		}
		// Integer division: 300 kcal picks index 1 (200) and gives 600 / 200 = 3, shown as 1.5; 50
		// kcal stays at index 0 and gives 100 / 80 = 1, shown as 0.5.
		mDoubledCount = calories * 2 / PORTION[mFood];
	}

	/** The number of whole half portions; 0 when the calories reach no half portion. */
	public int getDoubledCount() {
		return mDoubledCount;
	}

	/** The portions with the food, e.g. "1.5碗米饭". */
	public String getChineseCount() {
		return mDoubledCount / 2 + (mDoubledCount % 2 == 1 ? ".5" : "") + NAME[mFood];
	}

	public int getWhiteIcon() {
		return ICON[mFood];
	}
}
