/*
 * Validates the form, requiring a name and a password typed the same twice, and sends a REGISTER
 * UserOperation. Its SignInListener stores the account the server returns, with the typed
 * password, as the app's user and closes the screen.
 */
package com.norvelor.PersonCenter.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ClickResponder;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.PersonCenter.api.operation.UserOperation;

/**
 * Creates an account on the server and logs the new user in.
 */
@ContentView(id = R.layout.activity_register_40)
public class RegisterActivity40 extends CCSupportNetworkActivity {

	@ViewBinding(id = R.id.register_et_username)
	private EditText mUsernameView;
	@ViewBinding(id = R.id.register_et_password)
	private EditText mPasswordView;
	@ViewBinding(id = R.id.register_et_password_confirm)
	private EditText mConfirmView;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(R.string.account_register_title);
	}

	@ClickResponder(id = R.id.register_btn_submit)
	private void onSubmitClicked(View view) {
		// The name is trimmed; the password keeps any spaces, and the same text goes both to the
		// server and to the stored user.
		String username = mUsernameView.getText().toString().trim();
		final String password = mPasswordView.getText().toString();
		if (username.length() == 0 || password.length() == 0) {
			showToast(R.string.account_fill_all);
			return;
		}
		// A mismatch stops here, before any request is sent.
		if (!password.equals(mConfirmView.getText().toString())) {
			showToast(R.string.account_password_mismatch);
			return;
		}
		OperationListener listener = new UserOperation.SignInListener(this, password);
		getScheduler().sendBlockOperation(this, new UserOperation(UserOperation.REGISTER, listener,
				"username", username, "password", password), getString(R.string.account_registering));
	}
}
