/*
 * Holds the signed-in user and the unit choice for the whole process. onCreate stores the
 * singleton that other code reaches through getInstance, applies the saved language and starts
 * step counting. The user is read from preferences once, on the first getCCUser call, and kept in
 * memory. setCCUser replaces that copy and writes it back at once, so the next start reads the
 * same user.
 */
package com.norvelor.BloodApp;

import android.app.Application;

import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.PersonCenter.LangChgDialogFragment;
import com.norvelor.user.model.CCUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: the signed-in user, kept across starts in the preferences "cc1".."cc4"
 * (name, password, nickname, and the rest as JSON), and the unit setting.
 */
public class BloodApp extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static BloodApp sInstance;

	public boolean mbWorkoutAD = false;

	private CCUser mUser;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		LangChgDialogFragment.applyLanguage(this);
		StepCounterManager.sharedInstance().start(this);
	}

	public static BloodApp getInstance() {
		return sInstance;
	}

	public CCUser getCCUser() {
		// Loaded only on the first call; later calls return the same object until setCCUser
		// replaces it.
		if (mUser == null) {
			mUser = new CCUser();
			mUser.Username = PreferenceUtils.get(this, "cc1", "");
			mUser.Password = PreferenceUtils.get(this, "cc2", "");
			mUser.Nickname = PreferenceUtils.get(this, "cc3", "");
			try {
				// The "{}" default makes a first start parse an empty object, so the opt calls
				// give 0 for numbers and "" for strings.
				JSONObject rest = new JSONObject(PreferenceUtils.get(this, "cc4", "{}"));
				mUser.Coin = rest.optInt("Coin");
				mUser.Photo = rest.optString("Photo");
				mUser.Sex = rest.optString("Sex");
				mUser.Age = rest.optInt("Age");
				mUser.Type = rest.optString("Type");
			} catch (JSONException e) {
				// a cleared user
			}
		}
		return mUser;
	}

	public void setCCUser(CCUser user) {
		// The memory copy is replaced before the writes, so getCCUser returns the new user even
		// while the preferences are being written.
		mUser = user;
		PreferenceUtils.set(this, "cc1", user.Username);
		PreferenceUtils.set(this, "cc2", user.Password);
		PreferenceUtils.set(this, "cc3", user.Nickname);
		try {
			PreferenceUtils.set(this, "cc4", new JSONObject().put("Coin", user.Coin).put("Photo", user.Photo)
					.put("Sex", user.Sex).put("Age", user.Age).put("Type", user.Type).toString());
		} catch (JSONException e) {
			// A JSON failure here is turned into an unchecked exception, so the caller gets no
			// quiet half-saved user.
			throw new RuntimeException(e);
		}
	}

	/**
	 * True when the unit setting ("unit") is "us": inches and pounds instead of cm and kg.
	 */
	public boolean isUSUnit() {
		// Any other stored value, including an unset key, means metric units.
		return "us".equals(PreferenceUtils.get(this, "unit", ""));
	}
}
