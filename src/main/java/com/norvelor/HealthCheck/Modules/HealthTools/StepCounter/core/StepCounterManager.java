package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core;

import android.content.Context;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * Gives the steps of a day from the step files. Today's DailyStepData is one object kept until
 * the day changes, so screens may hold it.
 */
public class StepCounterManager {

	private static StepCounterManager sInstance;

	private String mToday;
	private DailyStepData mDataToday;

	public static StepCounterManager sharedInstance() {
		if (sInstance == null) {
			sInstance = new StepCounterManager();
		}
		return sInstance;
	}

	public DailyStepData getDataToday() {
		String today = HealthDataManager.getCurrentDate();
		if (!today.equals(mToday)) {
			mToday = today;
			mDataToday = readDay(today, BloodApp.getInstance());
		}
		return mDataToday;
	}

	public DailyStepData getDailyData(String day, Context ctx) {
		if (day.equals(HealthDataManager.getCurrentDate())) {
			return getDataToday();
		}
		return readDay(day, ctx);
	}

	private DailyStepData readDay(String day, Context ctx) {
		return new DailyStepData(PedometerFileManager.getPedometerFileManager(ctx).getFileByName(day));
	}
}
