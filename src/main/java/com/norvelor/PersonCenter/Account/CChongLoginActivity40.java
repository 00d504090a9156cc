/*
 * Shows a login form, optionally with a prompt and without the register link, and sends the name
 * and password as a LOGIN UserOperation. A SignInListener holding the typed password stores the
 * returned account as the app's user and closes the screen. A refusal or a network error only
 * shows a toast.
 */
package com.norvelor.PersonCenter.Account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ClickResponder;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.PersonCenter.api.operation.UserOperation;

/**
 * Logs a user in with name and password and keeps the user through BloodApp.setCCUser. Extras:
 * "z13" a prompt shown above the fields; "j8" whether the register link shows (screens that
 * have their own register button pass false).
 */
@ContentView(id = R.layout.activity_cchong_login_40)
public class CChongLoginActivity40 extends CCSupportNetworkActivity {

	/**
	 * When empty, the prompt view stays as the layout has it.
	 */
	@IntentArgs(key = "z13")
	private String mPrompt = "";
	@IntentArgs(key = "j8")
	private boolean mbShowRegister = true;

	@ViewBinding(id = R.id.login_tv_prompt)
	private TextView mPromptView;
	@ViewBinding(id = R.id.login_et_username)
	private EditText mUsernameView;
	@ViewBinding(id = R.id.login_et_password)
	private EditText mPasswordView;
	@ViewBinding(id = R.id.login_btn_register)
	private View mRegisterBtn;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(R.string.account_login_title);
		if (!TextUtils.isEmpty(mPrompt)) {
			mPromptView.setText(mPrompt);
			mPromptView.setVisibility(View.VISIBLE);
		}
		mRegisterBtn.setVisibility(mbShowRegister ? View.VISIBLE : View.GONE);
	}

	@ClickResponder(id = R.id.login_btn_login)
	private void onLoginClicked(View view) {
		// The name is trimmed, but the password is sent exactly as typed, spaces included.
		String username = mUsernameView.getText().toString().trim();
		final String password = mPasswordView.getText().toString();
		if (username.length() == 0 || password.length() == 0) {
			showToast(R.string.account_fill_all);
			return;
		}
		// The listener keeps the password because the server's answer carries none, and toUser
		// needs it.
		OperationListener listener = new UserOperation.SignInListener(this, password);
		// The request runs through the scheduler, with the logging-in text shown while it is
		// pending.
		getScheduler().sendBlockOperation(this, new UserOperation(UserOperation.LOGIN, listener,
				"username", username, "password", password), getString(R.string.account_logging_in));
	}

	@ClickResponder(id = R.id.login_btn_register)
	private void onRegisterClicked(View view) {
		// Closes the login screen, so going back from registration skips it; registration signs
		// the user in by itself.
		startActivity(new Intent(this, RegisterActivity40.class));
		finish();
	}
}
