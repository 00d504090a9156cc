/*
 * Supplies the three parts the HttpJsonRequest base uses for this call: the path under API_HOST,
 * the form body and an empty EmoResult to fill. getStrBy_rc then turns the codes in that result
 * into display text.
 */
package com.norvelor.Measure.emotion;

import android.content.Context;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.JSONDict;
import com.norvelor.G7Annotation.Json.JSONableObject;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.request.HttpJsonRequest;

/**
 * Posts a comma-separated heart-rate series and reads back the mood codes the server derives
 * from it. Codes starting with "-" are negative moods.
 */
public class EmoMeasureOperation extends HttpJsonRequest {
	private final String mHeartRates;

	public EmoMeasureOperation(String heartRates, Operation.Callback callback) {
		super(callback);
		mHeartRates = heartRates;
	}

	@Override
	public String buildUrlQuery() {
		return API_HOST + "emo/measure";
	}

	@Override
	protected String buildPostData() {
		// The whole series is sent as the single form field "hr".
		return form("hr", mHeartRates);
	}

	@Override
	protected JSONableObject prepareResultObject() {
		return new EmoResult();
	}

	/** The local label of a mood code; "" for an unknown code. */
	public static String getStrBy_rc(Context context, String rc) {
		// Matching is exact and case-sensitive, and the two negative codes keep their leading "-".
		// A null code also falls through to "".
		int id;
		if ("relaxed".equals(rc)) {
			id = R.string.emo_relaxed;
		} else if ("calm".equals(rc)) {
			id = R.string.emo_calm;
		} else if ("excited".equals(rc)) {
			id = R.string.emo_excited;
		} else if ("-tense".equals(rc)) {
			id = R.string.emo_tense;
		} else if ("-tired".equals(rc)) {
			id = R.string.emo_tired;
		} else {
			return "";
		}
		return context.getString(id);
	}

	/**
	 * Both codes start as empty strings, which getStrBy_rc maps to "".
	 */
	public static class EmoResult extends JSONableObject {
		@JSONDict(key = "rc_main")
		public String rc_main = "";
		@JSONDict(key = "rc_minor")
		public String rc_minor = "";
	}
}
