/*
 * Answers the pedometer screen by reading the step folder and StepCounterManager each time,
 * holding no step state of its own. The page order is the sorted list of file names, taken anew on
 * every call, so an index only means something against the files present at that moment. Height
 * and weight live in preferences under their own keys, and the calories combine them with a day's
 * steps.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Data;

import android.content.Context;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Algorithm.Util.StepCounterDateUtils;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The pedometer screen's view of the step files: the recorded days in order (index 0 the first,
 * today's index the last page), the steps of a day, the user's height and weight for the
 * calories, and the run/pause switch.
 */
public class StepCounterDataManager {

	private static final String PREF_HEIGHT = "stepcounter_height";
	private static final String PREF_WEIGHT = "stepcounter_weight";

	private static StepCounterDataManager sInstance;

	public static StepCounterDataManager sharedInstance() {
		if (sInstance == null) {
			sInstance = new StepCounterDataManager();
		}
		return sInstance;
	}

	/** The same instance: the step files are found through the app. */
	public static StepCounterDataManager sharedInstance(Context ctx) {
		// The context is not used.
		return sharedInstance();
	}

	private List<String> days() {
		return Arrays.asList(PedometerFileManager.getPedometerFileManager(BloodApp.getInstance()).getFileNames());
	}

	/** Makes sure today (also after midnight) is a recorded day. */
	public void checkDataToday(Context ctx) {
		// getDataToday writes today's file when the day is new, so getCurrentDateIndex then finds
		// it.
		StepCounterManager.sharedInstance().getDataToday();
	}

	public int getCurrentDateIndex() {
		// -1 when today has no file yet; checkDataToday creates it.
		return days().indexOf(StepCounterDateUtils.getServerStrYMD(Calendar.getInstance()));
	}

	/** The page of a day; a day without a record gives today's page. */
	public int getDateIndex(String date) {
		int index = days().indexOf(date);
		return index < 0 ? getCurrentDateIndex() : index;
	}

	public String getStepRecordDate(int index) {
		// An index outside the list makes List.get throw IndexOutOfBoundsException.
		return days().get(index);
	}

	/** The recorded day before, or "" for the first. */
	public String getPreviousDay(String date) {
		List<String> days = days();
		int index = days.indexOf(date);
		// A date with no file also gives the empty string, since indexOf returns -1.
		return index > 0 ? days.get(index - 1) : "";
	}

	/** The recorded day after, or "" for the last. */
	public String getNextDay(String date) {
		List<String> days = days();
		int index = days.indexOf(date);
		return index >= 0 && index < days.size() - 1 ? days.get(index + 1) : "";
	}

	public int getStep(String date) {
		// Today's count comes from the counter's live object; any other day is read from its file.
		return StepCounterManager.sharedInstance().getDailyData(date, BloodApp.getInstance()).getStep();
	}

	public void saveData() {
		// If the day has just changed, getDataToday has already saved the new day's file before
		// this second save.
		StepCounterManager.sharedInstance().getDataToday().save();
	}

	public void toggleRunning(Context ctx) {
		StepCounterManager manager = StepCounterManager.sharedInstance();
		manager.setRunning(ctx, !manager.isRunning());
	}

	public boolean isDataSet(Context ctx) {
		// An unset value reads as the preference default 0, so this is false until both are saved.
		return getHeight(ctx) > 0 && getWeight(ctx) > 0;
	}

	public int getHeight(Context ctx) {
		return PreferenceUtils.get(ctx, PREF_HEIGHT, 0);
	}

	public int getWeight(Context ctx) {
		return PreferenceUtils.get(ctx, PREF_WEIGHT, 0);
	}

	public void setUserInfo(Context ctx, int heightCm, int weightKg) {
		PreferenceUtils.set(ctx, PREF_HEIGHT, heightCm);
		PreferenceUtils.set(ctx, PREF_WEIGHT, weightKg);
	}

	public int getCalories(String date, Context ctx) {
		return getCalories(getStep(date), ctx);
	}

	/**
	 * Walking burns about 1.036 kcal per kg of weight and km: the distance is the steps times a
	 * stride of 0.415 of the height.
	 */
	public int getCalories(int steps, Context ctx) {
		// With 10000 steps, 170 cm and 60 kg: 10000 * 170 * 0.415 / 100000 = 7.055 km, and 7.055 *
		// 60 * 1.036 = 438.5, rounded to 439. A missing height or weight gives 0.
		double km = steps * getHeight(ctx) * 0.415 / 100000;
		return (int) Math.round(km * getWeight(ctx) * 1.036);
	}
}
