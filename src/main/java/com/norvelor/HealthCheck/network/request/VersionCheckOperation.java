/*
 * Sends a GET, with no post data, to the latest-version path under API_HOST, and fills a new
 * VersionCheckResult from the JSON reply.
 */
package com.norvelor.HealthCheck.network.request;

import com.norvelor.G7Annotation.Annotation.JSONDict;
import com.norvelor.G7Annotation.Json.JSONableObject;
import com.norvelor.HealthCheck.network.Operation;

/**
 * Asks the server for the latest app version.
 */
public class VersionCheckOperation extends HttpJsonRequest {

	public VersionCheckOperation(Operation.Callback callback) {
		super(callback);
	}

	@Override
	public String buildUrlQuery() {
		return API_HOST + "version/latest";
	}

	@Override
	protected JSONableObject prepareResultObject() {
		return new VersionCheckResult();
	}

	public static class VersionCheckResult extends JSONableObject {
		@JSONDict(key = "status")
		public String status = "";
		@JSONDict(key = "latest_version")
		public String latest_version = "";
	}
}
