/*
 * Runs one HTTP exchange and turns its JSON reply into a typed result object. A subclass supplies
 * the full URL and an empty result object. execute() opens the connection, sends a form body only
 * when buildPostData() returns a string, requires status 200 and reads the body as UTF-8.
 * parseResult() then has that object fill itself from the parsed JSON. The static helpers form()
 * and readAll() let subclasses build a post body and drain a stream.
 */
package com.norvelor.HealthCheck.network.request;

import com.norvelor.G7Annotation.Json.JSONableObject;
import com.norvelor.HealthCheck.network.Operation;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests buildUrlQuery() (the whole URL: a GET, or a form POST when buildPostData() gives
 * fields) and fills prepareResultObject() from the JSON reply; the object is the result's data.
 */
public abstract class HttpJsonRequest extends Operation {
	/** The app's own server. */
	public static final String API_HOST = "http://api.healthapp.example/";

	public HttpJsonRequest(Operation.Callback callback) {
		super(callback);
	}

	public abstract String buildUrlQuery();

	protected abstract JSONableObject prepareResultObject();

	/** Url-encoded form fields to POST, or null for a GET. */
	protected String buildPostData() {
		return null;
	}

	@Override
	public OperationResult execute() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(buildUrlQuery()).openConnection();
		// Both limits are 15000 ms, so a stalled connect or read ends in an exception from
		// execute() instead of waiting without end.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		String post = buildPostData();
		if (post != null) {
			// setDoOutput must come before getOutputStream(); writing a body this way makes
			// HttpURLConnection send a POST instead of a GET.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(post.getBytes("UTF-8"));
			out.close();
		}
		// Any status but 200, other 2xx codes included, becomes an IOException carrying the code,
		// so an error body is never parsed as a result.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		String body = readAll(conn.getInputStream());
		conn.disconnect();
		// new JSONObject throws a JSONException when the body is not a JSON object (a top-level
		// array, for example), and that exception leaves execute().
		return new OperationResult(parseResult(new JSONObject(body)));
	}

	/**
	 * The default asks prepareResultObject() for a fresh instance on every call, so two executions
	 * never share a result object; an override may return something else as the result's data.
	 */
	protected Object parseResult(JSONObject json) throws Exception {
		JSONableObject result = prepareResultObject();
		result.fillWithJSON(json);
		return result;
	}

	/** "k1=v1&k2=v2" from key, value pairs, url-encoded. */
	public static String form(String... keyValues) {
		StringBuilder sb = new StringBuilder();
		try {
			// Arguments are read in pairs: form("a", "1", "b", "x y") gives "a=1&b=x+y". An odd
			// count makes keyValues[i + 1] throw ArrayIndexOutOfBoundsException, and no arguments
			// give "".
			for (int i = 0; i < keyValues.length; i += 2) {
				if (i > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
		} catch (IOException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run;
			// rethrowing unchecked keeps the method free of a checked exception.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, which ends the loop; each chunk of up to 4096
		// bytes is appended in order.
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		// The stream is closed here, so callers hand ownership of it to readAll.
		in.close();
		return buf.toString("UTF-8");
	}
}
