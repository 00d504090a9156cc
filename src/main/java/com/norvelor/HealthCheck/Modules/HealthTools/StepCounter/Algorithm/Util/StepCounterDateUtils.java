/*
 * Formats a Calendar's day as zero-padded yyyy-MM-dd with US digits, the same form as the step
 * file names and HealthDataManager.getCurrentDate.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Algorithm.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the pedometer in the server's "yyyy-MM-dd" form, the names of the step files.
 */
public class StepCounterDateUtils {

	public static String getServerStrYMD(Calendar day) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
	}
}
