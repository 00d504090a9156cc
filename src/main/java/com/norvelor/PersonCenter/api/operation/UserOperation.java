/*
 * Each instance fixes a path and a form body in its constructor. The request base then calls
 * buildUrlQuery, buildPostData and prepareResultObject, and parseResult turns any status other
 * than success into a RefusedException. Callbacks built on Listener show a refusal's own text, and
 * a generic network error otherwise. SignInListener turns the answer into a CCUser and closes its
 * activity.
 */
package com.norvelor.PersonCenter.api.operation;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.JSONDict;
import com.norvelor.G7Annotation.Json.JSONableObject;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.request.HttpJsonRequest;
import com.norvelor.user.model.CCUser;

import org.json.JSONObject;

/**
 * An account request: posts the given fields to a path of the server, which answers with the
 * account as it now is. A refusal reaches operationExecutedFailed with the server's message.
 */
public class UserOperation extends HttpJsonRequest {
	/**
	 * Paths appended to API_HOST; the Update*Operation subclasses pass their own.
	 */
	public static final String LOGIN = "user/login";
	public static final String REGISTER = "user/register";
	public static final String MODIFY_PASSWORD = "user/password";

	private final String mPath;
	private final String mPost;

	/**
	 * keyValues alternate key and value, as in "username", name, "password", pass.
	 */
	public UserOperation(String path, Operation.Callback callback, String... keyValues) {
		super(callback);
		mPath = path;
		// Built once, so every send posts the same body.
		mPost = form(keyValues);
	}

	@Override
	public String buildUrlQuery() {
		// Example: LOGIN gives API_HOST followed by user/login.
		return API_HOST + mPath;
	}

	@Override
	protected String buildPostData() {
		return mPost;
	}

	@Override
	protected JSONableObject prepareResultObject() {
		return new UserResult();
	}

	@Override
	protected Object parseResult(JSONObject json) throws Exception {
		// The cast relies on the base returning the UserResult that prepareResultObject supplies.
		UserResult result = (UserResult) super.parseResult(json);
		// A missing status keeps the default "", which also counts as a refusal.
		if (!"success".equals(result.status)) {
			throw new RefusedException(result.msg);
		}
		return result;
	}

	/**
	 * Fields absent from the answer keep these defaults.
	 */
	public static class UserResult extends JSONableObject {
		@JSONDict(key = "status")
		public String status = "";
		@JSONDict(key = "msg")
		public String msg = "";
		@JSONDict(key = "username")
		public String username = "";
		@JSONDict(key = "nickname")
		public String nickname = "";
		@JSONDict(key = "photo")
		public String photo = "";
		@JSONDict(key = "type")
		public String type = "";
		@JSONDict(key = "sex")
		public String sex = "";
		@JSONDict(key = "age")
		public int age = 0;
		@JSONDict(key = "coin")
		public int coin = 0;

		/**
		 * The password comes from the caller because the answer contains none.
		 */
		public CCUser toUser(String password) {
			CCUser user = new CCUser();
			user.Username = username;
			user.Password = password;
			user.Nickname = nickname;
			user.Photo = photo;
			user.Type = type;
			user.Sex = sex;
			user.Age = age;
			user.Coin = coin;
			return user;
		}
	}

	/** A callback that tells a refusal by the server's message, any other failure as a network error. */
	public abstract static class Listener extends OperationListener {
		public Listener(Context context) {
			super(context);
		}

		@Override
		public void operationExecutedFailed(Operation operation, Exception e) {
			// Only a RefusedException shows its own text; any other exception shows
			// default_network_error.
			Toast.makeText(mContext, e instanceof RefusedException ? e.getMessage()
					: mContext.getString(R.string.default_network_error), Toast.LENGTH_SHORT).show();
		}
	}

	/** Keeps the signed-in account (login or register) as the app's user and closes the screen. */
	public static class SignInListener extends Listener {
		private final String mPassword;

		public SignInListener(Activity activity, String password) {
			super(activity);
			mPassword = password;
		}

		@Override
		public void operationExecutedSuccess(Operation operation, Operation.OperationResult result) {
			// mContext is the Activity passed to the constructor, so the cast holds.
			BloodApp.getInstance().setCCUser(((UserResult) result.getData()).toUser(mPassword));
			((Activity) mContext).finish();
		}
	}

	/** The server's refusal; its text is the server's message. */
	public static class RefusedException extends Exception {
		public RefusedException(String msg) {
			super(msg);
		}

		@Override
		public String toString() {
			// Prints only the message, without the class name.
			return getMessage();
		}
	}
}
