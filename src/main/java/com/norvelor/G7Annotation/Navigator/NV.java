/*
 * Builds an Intent for a class and puts alternating key/value varargs into it as extras, typed by
 * each value's runtime class; o starts the activity from the given context.
 */
package com.norvelor.G7Annotation.Navigator;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Starts activities with key/value pairs as extras.
 */
public class NV {

	public static void o(Context context, Class<?> cls, Object... keyValues) {
		context.startActivity(buildIntent(context, cls, keyValues));
	}

	@SuppressWarnings("unchecked")
	public static Intent buildIntent(Context context, Class<?> cls, Object... keyValues) {
		Intent intent = new Intent(context, cls);
		// Keys and values are read as pairs; a trailing key with no value is ignored.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			// Keys must be Strings, or the cast throws ClassCastException.
			String key = (String) keyValues[i];
			Object value = keyValues[i + 1];
			if (value instanceof String) {
				intent.putExtra(key, (String) value);
			} else if (value instanceof Integer) {
				intent.putExtra(key, (Integer) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(key, (Boolean) value);
			} else if (value instanceof ArrayList) {
				// Any ArrayList is stored as a string list, whatever its element type.
				intent.putStringArrayListExtra(key, (ArrayList<String>) value);
			} else {
				// Every other value is cast to Serializable, and a value that is not Serializable
				// throws ClassCastException.
				intent.putExtra(key, (Serializable) value);
			}
		}
		return intent;
	}
}
