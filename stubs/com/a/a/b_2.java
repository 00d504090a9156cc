// Stand-in for the obfuscated JSON helper com.a.a.b_2 (no registry serves it), handing on to org.json.
package com.a.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class b_2 {
	/** The entries of the JSON array in the text, in order. */
	public static List<Object> c(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.get(i));
		return list;
	}
}
