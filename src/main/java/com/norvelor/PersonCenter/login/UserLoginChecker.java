package com.norvelor.PersonCenter.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;

public class UserLoginChecker {

	/** True when a user is logged in; otherwise opens the login screen and returns false. */
	public static boolean checkUser(Activity activity) {
		if (!TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)) {
			return true;
		}
		activity.startActivity(new Intent(activity, CChongLoginActivity40.class));
		return false;
	}
}
