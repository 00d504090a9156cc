/*
 * Thin wrappers that get and set int and String values in the app's default SharedPreferences,
 * with each write committed on its own.
 */
package com.norvelor.G7Annotation.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences.
 */
public class PreferenceUtils {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Reading a key that was stored as another type throws ClassCastException, as
	 * SharedPreferences does.
	 */
	public static int get(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static String get(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void set(Context context, String key, int value) {
		// commit writes to storage before it returns, so it blocks the calling thread; its success
		// flag is not passed back.
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void set(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
