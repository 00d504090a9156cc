/*
 * Static entry points over a single HealthDataHelper tied to the application context. Writes build
 * the day and time strings from the local clock and convert normal/abnormal texts through
 * toStored, then insert or replace rows; reads go straight to the helper.
 */
package com.norvelor.HealthCheck.healthdata;

import android.content.Context;
import android.text.TextUtils;

import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Writes and reads the app's health records. Days are local "yyyy-MM-dd", so the daily checks
 * reset at local midnight.
 */
public class HealthDataManager {

	private static HealthDataHelper sHelper;
	private static Context sContext;

	/** One store per application. */
	public static HealthDataHelper getInstance(Context ctx) {
		// The context is compared by reference, so a different application context replaces the
		// helper.
		if (sHelper == null || sContext != ctx.getApplicationContext()) {
			sContext = ctx.getApplicationContext();
			sHelper = new HealthDataHelper(sContext);
		}
		return sHelper;
	}

	public static String getCurrentDate() {
		// A new SimpleDateFormat per call means no formatter is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static void writeData(Context ctx, String key, String value) {
		writeDataWithExtra(ctx, key, value, "");
	}

	public static void writeDataWithExtra(Context ctx, String key, String value, String extra) {
		writeDataWithExtra(ctx, key, value, extra, Calendar.getInstance());
	}

	/**
	 * Adds a record for the day of the given Calendar, timed with the clock of now.
	 */
	public static void writeDataWithExtra(Context ctx, String key, String value, String extra, Calendar day) {
		String dayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
		// The time keeps the Calendar's day with the current clock: a Calendar on the day before,
		// at 14:05:09 now, gives that day plus 14-05-09.
		String time = dayStr + " " + new SimpleDateFormat("HH-mm-ss", Locale.US).format(new Date());
		getInstance(ctx).insert(key, dayStr, time, toStored(ctx, key, value), extra);
	}

	/** Stores today's value of the key in place of any earlier one of today (the day's step total). */
	public static void writeDayTotal(Context ctx, String key, String value) {
		String day = getCurrentDate();
		getInstance(ctx).replaceDay(key, day, day + " " + new SimpleDateFormat("HH-mm-ss", Locale.US).format(new Date()), value);
	}

	/** True when today's value of the key is not empty. */
	public static boolean hasGainCoinToday(Context ctx, String key) {
		// Looks only at the day's latest record of the key.
		return !TextUtils.isEmpty(getInstance(ctx).getTijianItemByDay(getCurrentDate(), key).getValue());
	}

	/**
	 * Stores one record from the server under the key, unless the same record is already here.
	 */
	public static void restoreData2Local(Context ctx, String key, HealthRecord item) {
		// A record without a time is placed at 00-00-00 of its day, so it sorts first in the day.
		String time = TextUtils.isEmpty(item.getTime()) ? item.getDay() + " 00-00-00" : item.getTime();
		// Converted before the check, so a localized text and its stored form compare equal.
		String value = toStored(ctx, key, item.getValue());
		if (!getInstance(ctx).exists(key, time, value)) {
			getInstance(ctx).insert(key, item.getDay(), time, value, "");
		}
	}

	/** The normal/abnormal texts of the current language are stored without language. */
	private static String toStored(Context ctx, String key, String value) {
		if (HealthRecord.isNormalKey(key)) {
			if (value.equals(ctx.getString(R.string.cc_data_normal))) {
				return HealthRecord.NORMAL;
			}
			if (value.equals(ctx.getString(R.string.cc_data_disnormal))) {
				return HealthRecord.ABNORMAL;
			}
		}
		return value;
	}
}
