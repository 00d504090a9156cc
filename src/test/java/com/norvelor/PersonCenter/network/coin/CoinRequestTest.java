package com.norvelor.PersonCenter.network.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvelor.PersonCenter.PersonStatusRequest;
import com.norvelor.PersonCenter.api.operation.UserOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

/**
 * Coin claims through the server stand-in: a task is credited once a day, the reply carries the
 * amount and the server's new total, and an unknown user or a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinRequestTest {
	private final String user = "coin" + System.nanoTime();

	@Before
	public void setUp() throws Exception {
		AppServer.start(0);
		new UserOperation(UserOperation.REGISTER, null, "username", user, "password", "pw").execute();
	}

	private CoinRequest.CoinResponse claim(String password, String amount, String task) throws Exception {
		return (CoinRequest.CoinResponse) new CoinRequest(user, password, amount, 0, task, null)
				.execute().getData();
	}

	@Test
	public void aTaskIsCreditedOnceAndTheTotalGrows() throws Exception {
		CoinRequest.CoinResponse first = claim("pw", "30", "heartRateCoin");
		assertEquals("success", first.status);
		assertEquals(30, first.add_coin);
		assertEquals(30, first.coin);

		CoinRequest.CoinResponse again = claim("pw", "30", "heartRateCoin");
		assertEquals("error", again.status);
		assertTrue(again.msg.length() > 0);

		CoinRequest.CoinResponse other = claim("pw", "50", "bloodPressureCoin");
		assertEquals(50, other.add_coin);
		assertEquals(80, other.coin);

		PersonStatusRequest.PersonStatusResult status = (PersonStatusRequest.PersonStatusResult)
				new PersonStatusRequest("http://api.healthapp.example/user/status?username=" + user
						+ "&password=pw", null).execute().getData();
		assertEquals(80, status.coinNum);
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		CoinRequest.CoinResponse r = claim("nope", "30", "oxygenCoin");
		assertEquals("error", r.status);
		assertEquals("Wrong password", r.msg);
		assertEquals(30, claim("pw", "30", "oxygenCoin").coin);
	}
}
