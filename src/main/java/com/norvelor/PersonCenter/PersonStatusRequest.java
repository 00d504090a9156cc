/*
 * Builds a JSON HTTP request whose query URL is exactly the string given to the constructor. It
 * also supplies the result object for the reply: a status, a message, three new-item flags and a
 * coin count, each defaulting to empty, false or 0.
 */
package com.norvelor.PersonCenter;

import com.norvelor.G7Annotation.Annotation.JSONDict;
import com.norvelor.G7Annotation.Json.JSONableObject;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.request.HttpJsonRequest;

public class PersonStatusRequest extends HttpJsonRequest
{
	public static final int DEFAULT_BOARD_ID = 1;
	
	private String mURL;

	public PersonStatusRequest ( String URL, Operation.Callback listener )
	{
		super( listener );
		mURL = URL;
	}
	
	@Override
	public String buildUrlQuery ()
	{
		return mURL;
	}
	
	/**
	 * Declared as a non-static inner class, so each instance keeps a reference to the enclosing
	 * request.
	 */
	public class PersonStatusResult extends JSONableObject
	{
		@JSONDict ( key = "status" )
		public String status = "";
		@JSONDict ( key = "msg" )
		public String msg = "";
		@JSONDict ( key = "hasNewMsg" )
		public boolean hasNewMsg = false;
		@JSONDict ( key = "hasNewReply" )
		public boolean hasNewReply = false;
		@JSONDict ( key = "hasNewSetting" )
		public boolean hasNewSetting = false;
		@JSONDict ( key = "coinNum" )
		public int coinNum = 0;
	}

	/**
	 * Each call returns a new, separate object whose fields start at the defaults declared in
	 * PersonStatusResult.
	 */
	@Override
	protected JSONableObject prepareResultObject ()
	{
		return new PersonStatusResult();
	}

}
