/*
 * Requests the records the server holds for one user and record type. buildUrlQuery builds the GET
 * URL. prepareResultObject supplies the DataSyncResult that super.parseResult fills. This class's
 * parseResult then turns the "list" array into HealthRecords.
 */
package com.norvelor.DataRecorder.sync;

import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.G7Annotation.Annotation.JSONDict;
import com.norvelor.G7Annotation.Json.JSONableObject;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.request.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the records the server holds for a user and a record type, for a restore.
 */
public class DataSyncOperation extends HttpJsonRequest {
	private final String mType;
	private final String mUsername;

	public DataSyncOperation(String type, String username, Operation.Callback callback) {
		super(callback);
		mType = type;
		mUsername = username;
	}

	@Override
	public String buildUrlQuery() {
		// Type and username go in the query string through form, as name/value pairs.
		return API_HOST + "sync/restore?" + form("type", mType, "username", mUsername);
	}

	@Override
	protected JSONableObject prepareResultObject() {
		// This must be a DataSyncResult, because parseResult below casts what super.parseResult
		// returns to that class.
		return new DataSyncResult();
	}

	@Override
	protected Object parseResult(JSONObject json) throws Exception {
		DataSyncResult result = (DataSyncResult) super.parseResult(json);
		// optJSONArray gives null when "list" is missing, and the null check in the loop then
		// leaves the list empty.
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			// Records take the response's "type" as their key, not the type that was asked for,
			// and have an empty time. An item without "day" or "value" throws JSONException.
			result.list.add(new HealthRecord(result.type, item.getString("day"), "", item.getString("value")));
		}
		return result;
	}

	public static class DataSyncResult extends JSONableObject {
		@JSONDict(key = "status")
		public String status = "";
		@JSONDict(key = "type")
		public String type = "";
		public List<HealthRecord> list = new ArrayList<HealthRecord>();
	}
}
