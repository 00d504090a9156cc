/*
 * A single shared counter that turns step counter sensor events into daily counts. start and
 * setRunning decide whether its listener is registered. onSensorChanged adds the difference
 * between successive sensor counts to today's DailyStepData, then saves the file, stores the day
 * total in the health store and broadcasts. getDataToday switches the cached object when the local
 * date changes.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * Gives the steps of a day from the step files, and counts today's steps from the phone's step
 * counter sensor while running. Today's DailyStepData is one object kept until the day changes,
 * so screens may hold it: the counter adds to it, saves it to today's file and sends the local
 * broadcast STEP_COUNTER_STEPS_CHANGED (and STEP_COUNTER_DATASET_CHANGED when a new day begins).
 */
public class StepCounterManager implements SensorEventListener {

	public static final String ACTION_STEPS_CHANGED = "STEP_COUNTER_STEPS_CHANGED";
	public static final String ACTION_RUNNING_STATE_CHANGED = "STEP_COUNTER_RUNNING_STATE_CHANGED";
	public static final String ACTION_DATASET_CHANGED = "STEP_COUNTER_DATASET_CHANGED";
	private static final String PREF_PAUSED = "stepcounter_paused";

	private static StepCounterManager sInstance;

	private String mToday;
	private DailyStepData mDataToday;
	/**
	 * Application context kept by register, used by onSensorChanged for the broadcasts and the
	 * health store.
	 */
	private Context mContext;
	/** The sensor's count (steps since boot) at the last event; -1 until the first event. */
	private float mLastCount = -1;

	public static StepCounterManager sharedInstance() {
		if (sInstance == null) {
			sInstance = new StepCounterManager();
		}
		return sInstance;
	}

	/**
	 * Called when the app starts: today's steps are read again from its file, and counting
	 * begins unless the user paused it. The sensor's first event only sets the starting count.
	 */
	public void start(Context ctx) {
		// Clearing mToday makes the next getDataToday reread today's file; it also makes the first
		// counted event send the dataset broadcast, since the day then reads as changed.
		mToday = null;
		mLastCount = -1;
		if (isRunning()) {
			register(ctx);
		}
	}

	public boolean isRunning() {
		// Running is the default: only a stored 1 under the paused key stops counting.
		return PreferenceUtils.get(BloodApp.getInstance(), PREF_PAUSED, 0) == 0;
	}

	/** Pauses or resumes counting; steps taken while paused are not counted. */
	public void setRunning(Context ctx, boolean running) {
		PreferenceUtils.set(BloodApp.getInstance(), PREF_PAUSED, running ? 0 : 1);
		if (running) {
			register(ctx);
		} else {
			((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
			// Resetting the count makes the first event after resuming a new start.
			mLastCount = -1;
		}
		send(ctx, ACTION_RUNNING_STATE_CHANGED);
	}

	private void register(Context ctx) {
		mContext = ctx.getApplicationContext();
		SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		// A phone without this sensor registers nothing, so no steps are counted while isRunning
		// still reports true.
		if (sensor != null) {
			sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float count = event.values[0];
		// A count below the last one means the phone restarted: it becomes the new start.
		if (mLastCount >= 0 && count > mLastCount) {
			// Captured before getDataToday, which may move mToday to a new day.
			String day = mToday;
			DailyStepData data = getDataToday();
			// From 5000 to 5012 adds 12; an equal count adds nothing. When the day has just
			// changed, the whole difference goes to the new day.
			data.addSteps((int) (count - mLastCount));
			data.save();
			// replaceDay keeps a single record of the day's total under this key.
			HealthDataManager.writeDayTotal(mContext, "stepCounterValue", String.valueOf(data.getStep()));
			send(mContext, ACTION_STEPS_CHANGED);
			if (!mToday.equals(day)) {
				send(mContext, ACTION_DATASET_CHANGED);
			}
		}
		mLastCount = count;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void send(Context ctx, String action) {
		// LocalBroadcastManager reaches only receivers in this process.
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(action));
	}

	/** Today's steps. The first read of a day writes its file, so the day counts as recorded. */
	public DailyStepData getDataToday() {
		String today = HealthDataManager.getCurrentDate();
		if (!today.equals(mToday)) {
			mToday = today;
			mDataToday = readDay(today, BloodApp.getInstance());
			// Saving at once creates the day's file, so the day appears in the step folder's list.
			mDataToday.save();
		}
		return mDataToday;
	}

	public DailyStepData getDailyData(String day, Context ctx) {
		if (day.equals(HealthDataManager.getCurrentDate())) {
			return getDataToday();
		}
		// Each call for a past day gives a new object read from the file, apart from the counter's
		// live one.
		return readDay(day, ctx);
	}

	private DailyStepData readDay(String day, Context ctx) {
		return new DailyStepData(PedometerFileManager.getPedometerFileManager(ctx).getFileByName(day));
	}
}
