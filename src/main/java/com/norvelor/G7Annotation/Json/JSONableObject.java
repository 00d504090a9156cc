/*
 * Fills a result object's @JSONDict fields from a JSONObject by reflection. The walk goes from the
 * runtime class up to, but not including, JSONableObject, so fields declared in any subclass level
 * are set.
 */
package com.norvelor.G7Annotation.Json;

import com.norvelor.G7Annotation.Annotation.JSONDict;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Base of result objects whose @JSONDict fields are filled from a JSON object. A key missing
 * from the JSON leaves the field's initial value.
 */
public class JSONableObject {

	public void fillWithJSON(JSONObject json) throws JSONException, IllegalAccessException {
		for (Class<?> c = getClass(); c != JSONableObject.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				JSONDict dict = f.getAnnotation(JSONDict.class);
				// A field with no annotation, or whose key the JSON lacks, is left untouched.
				if (dict == null || !json.has(dict.key())) {
					continue;
				}
				f.setAccessible(true);
				Class<?> type = f.getType();
				// Only String, boolean and int fields are set; fields of any other type are
				// skipped. A JSON value that cannot become the field's type throws JSONException.
				if (type == String.class) {
					f.set(this, json.getString(dict.key()));
				} else if (type == boolean.class) {
					f.setBoolean(this, json.getBoolean(dict.key()));
				} else if (type == int.class) {
					f.setInt(this, json.getInt(dict.key()));
				}
			}
		}
	}
}
