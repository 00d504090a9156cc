package com.norvelor.PersonCenter.network.coin;

import android.content.Context;
import android.widget.Toast;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.JSONDict;
import com.norvelor.G7Annotation.Json.JSONableObject;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.request.HttpJsonRequest;

/**
 * Claims the coins of a task for the user. The server credits a task once a day; its reply
 * carries the credited amount and the user's new total, or a message when it refuses.
 */
public class CoinRequest extends HttpJsonRequest {
	private final String mUsername;
	private final String mPassword;
	private final String mAddCoin;
	private final int mCurrentCoin;
	private final String mTaskKey;

	public CoinRequest(String username, String password, String addCoin, int currentCoin,
			String taskKey, Operation.Callback callback) {
		super(callback);
		mUsername = username;
		mPassword = password;
		mAddCoin = addCoin;
		mCurrentCoin = currentCoin;
		mTaskKey = taskKey;
	}

	@Override
	public String buildUrlQuery() {
		return API_HOST + "coin/take";
	}

	@Override
	protected String buildPostData() {
		return form("username", mUsername, "password", mPassword, "add_coin", mAddCoin,
				"coin", "" + mCurrentCoin, "task", mTaskKey);
	}

	@Override
	protected JSONableObject prepareResultObject() {
		return new CoinResponse();
	}

	public static void showCoinToast(Context context, int addCoin) {
		Toast.makeText(context, context.getString(R.string.coin_toast_gain, addCoin),
				Toast.LENGTH_SHORT).show();
	}

	public static class CoinResponse extends JSONableObject {
		@JSONDict(key = "status")
		public String status = "";
		@JSONDict(key = "msg")
		public String msg = "";
		@JSONDict(key = "add_coin")
		public int add_coin = 0;
		@JSONDict(key = "coin")
		public int coin = 0;
	}
}
