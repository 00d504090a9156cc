/*
 * Describes a JSON HTTP request whose address is exactly the URL passed to the constructor, with
 * the reply read into a BoardTopicResult holding a status, a message and topic, reply and comment
 * flags; the constructor's callback is handed to the base request.
 */
package com.norvelor.HealthCheck.Modules.CoinModule;

import com.norvelor.G7Annotation.Annotation.JSONDict;
import com.norvelor.G7Annotation.Json.JSONableObject;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.request.HttpJsonRequest;

public class BoardTopicRequest extends HttpJsonRequest{
	public static final int DEFAULT_BOARD_ID = 1;
	private String mURL;
	public BoardTopicRequest(String url, Operation.Callback callback){
		super(callback);
		mURL = url;
	}

	@Override
	public String buildUrlQuery() {
		return mURL;
	}

	@Override
	protected JSONableObject prepareResultObject() {
		return new BoardTopicResult();
	}

	/**
	 * An inner class rather than a static one, so each result instance is tied to the request
	 * instance that created it in prepareResultObject.
	 */
	public class BoardTopicResult extends JSONableObject{
		@JSONDict(key = "status")
		public String status = "";

		@JSONDict(key = "msg")
		public String msg = "";

		@JSONDict(key = "hasTopic")
		public boolean hasTopic = false;

		@JSONDict(key = "hasReply")
		public boolean hasReply = false;

		@JSONDict(key = "hasComment")
		public boolean hasComment = false;
	}
}
