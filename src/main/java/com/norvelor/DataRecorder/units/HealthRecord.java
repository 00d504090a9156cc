/*
 * Holds one stored health record and turns its value into display text. getValue_multilang swaps
 * normal/abnormal markers for localized strings and, through toLocal, strips units and converts
 * stature, weight and temperature to the unit system BloodApp reports. The static helpers give the
 * unit label for a key and convert whole heights and weights.
 */
package com.norvelor.DataRecorder.units;

import android.content.Context;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.FreeHeartRate.R;

import java.util.Locale;

/**
 * One stored health record: its key, day "yyyy-MM-dd", time "yyyy-MM-dd HH-mm-ss" and value.
 * Stature, weight and temperature are stored with their unit ("170cm", "98.6°F"); the four
 * normal/abnormal keys are stored as NORMAL or ABNORMAL, whatever the language was.
 */
public class HealthRecord {

	/**
	 * These are the exact stored markers that getValue_multilang maps to localized text; any other
	 * value of a normal key is shown as stored.
	 */
	public static final String NORMAL = "normal";
	public static final String ABNORMAL = "abnormal";

	private String mKey = "";
	private String mDay = "";
	private String mTime = "";
	private String mValue = "";

	public HealthRecord() {
	}

	public HealthRecord(String key, String day, String time, String value) {
		mKey = key;
		mDay = day;
		mTime = time;
		mValue = value;
	}

	public String getDay() {
		return mDay;
	}

	public void setDay(String day) {
		mDay = day;
	}

	public String getTime() {
		return mTime;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	/**
	 * The comparison is exact and case-sensitive on these four key spellings.
	 */
	public static boolean isNormalKey(String key) {
		return key.equals("visionSemang") || key.equals("visonSeruo")
				|| key.equals("xinliYiyu") || key.equals("xinliZibi");
	}

	/**
	 * The value for display: the current language's normal/abnormal text, or a bare number in the
	 * current unit system for stature, weight and temperature. Other values are returned as stored.
	 */
	public String getValue_multilang(Context ctx) {
		if (isNormalKey(mKey)) {
			if (mValue.equals(NORMAL)) {
				return ctx.getString(R.string.cc_data_normal);
			}
			if (mValue.equals(ABNORMAL)) {
				return ctx.getString(R.string.cc_data_disnormal);
			}
			return mValue;
		}
		if (mKey.equals("stature")) {
			// Example: "170cm" under US units gives 170 / 2.54 = 66.93, shown as "66.9"; under
			// metric it gives "170".
			return toLocal(mValue, "cm", "in", 1 / 2.54, 0);
		}
		if (mKey.equals("weight")) {
			return toLocal(mValue, "kg", "lb", 2.20462, 0);
		}
		if (mKey.equals("temperature")) {
			// Example: "37°C" under US units gives 37 × 1.8 + 32 = 98.6, shown as "98.6"; "98.6°F"
			// under metric gives (98.6 − 32) / 1.8 = 37.0.
			return toLocal(mValue, "°C", "°F", 1.8, 32);
		}
		return mValue;
	}

	/**
	 * Strips the unit and converts when the stored unit is not the current one (us = metric * factor
	 * + offset). A value without either unit is taken as it is.
	 */
	private static String toLocal(String value, String metric, String us, double factor, double offset) {
		boolean usUnit = BloodApp.getInstance().isUSUnit();
		if (value.endsWith(metric)) {
			value = value.substring(0, value.length() - metric.length()).trim();
			// If the stored unit is already the current one, the number is returned as written,
			// without reformatting. A part that is not a number throws only when a conversion is
			// needed.
			return usUnit ? format(Double.parseDouble(value) * factor + offset) : value;
		}
		if (value.endsWith(us)) {
			value = value.substring(0, value.length() - us.length()).trim();
			// This is the inverse of the metric-to-US formula, so one conversion and back gives
			// the same value up to the one-decimal rounding.
			return usUnit ? value : format((Double.parseDouble(value) - offset) / factor);
		}
		return value;
	}

	private static String format(double v) {
		// Locale.US keeps '.' as the decimal mark whatever the device language, so the text can be
		// parsed again by Double.parseDouble.
		return String.format(Locale.US, "%.1f", v);
	}

	/**
	 * Only stature, weight and temperature follow the unit setting; the other known keys have
	 * fixed units, and an unknown key gets "".
	 */
	public static String getUnit(Context ctx, String key) {
		boolean usUnit = BloodApp.getInstance().isUSUnit();
		if (key.equals("stature")) {
			return usUnit ? "in" : "cm";
		} else if (key.equals("weight")) {
			return usUnit ? "lb" : "kg";
		} else if (key.equals("temperature")) {
			return usUnit ? "°F" : "°C";
		} else if (key.equals("heartRate") || key.equals("breathRate")) {
			return "bpm";
		} else if (key.equals("bloodPressure")) {
			return "mmHg";
		} else if (key.equals("listen")) {
			return "Hz";
		} else if (key.equals("oxygen")) {
			return "%";
		}
		return "";
	}

	public static int getHeightUnitForLocal(int cm) {
		// Rounded to the nearest inch: 170 cm gives 66.93, so 67.
		return BloodApp.getInstance().isUSUnit() ? (int) Math.round(cm / 2.54) : cm;
	}

	public static int getWeightUnitForLocal(int kg) {
		// Rounded to the nearest pound: 70 kg gives 154.32, so 154.
		return BloodApp.getInstance().isUSUnit() ? (int) Math.round(kg * 2.20462) : kg;
	}
}
