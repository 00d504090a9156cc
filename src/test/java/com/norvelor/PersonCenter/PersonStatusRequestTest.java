/*
 * Builds an empty PersonStatusResult through prepareResultObject and fills it from a JSON object;
 * no request is sent.
 */
package com.norvelor.PersonCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The @JSONDict fill of PersonStatusResult: String, boolean and int fields
 * take their keys' values, and a missing key keeps the initial value.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonStatusRequestTest {

	@Test
	public void fillsTheAnnotatedFields() throws Exception {
		PersonStatusRequest.PersonStatusResult r = (PersonStatusRequest.PersonStatusResult)
				new PersonStatusRequest("http://api.healthapp.example/user/status", null).prepareResultObject();
		// The "other" key matches no field and is ignored. msg and hasNewMsg, absent from the
		// JSON, keep "" and false.
		r.fillWithJSON(new JSONObject("{\"status\":\"success\",\"hasNewReply\":true,\"coinNum\":120,\"other\":1}"));
		assertEquals("success", r.status);
		assertTrue(r.hasNewReply);
		assertEquals(120, r.coinNum);
		assertEquals("", r.msg);
		assertFalse(r.hasNewMsg);
	}
}
