/*
 * Checks that both fields are filled and that the new password was typed the same twice. It then
 * sends the username, the current password and the new password as MODIFY_PASSWORD. On success it
 * writes the new password into the stored user and closes. Failures show a toast from
 * UserOperation.Listener and leave the screen open.
 */
package com.norvelor.PersonCenter.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ClickResponder;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.PersonCenter.api.operation.UserOperation;
import com.norvelor.user.model.CCUser;

/**
 * Changes the logged-in user's password; the server checks the current one.
 */
@ContentView(id = R.layout.activity_modify_password)
public class ModifyPasswordActivity extends CCSupportNetworkActivity {

	@ViewBinding(id = R.id.modifypassword_et_old)
	private EditText mOldView;
	@ViewBinding(id = R.id.modifypassword_et_new)
	private EditText mNewView;
	@ViewBinding(id = R.id.modifypassword_et_confirm)
	private EditText mConfirmView;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(R.string.account_modify_password_title);
	}

	@ClickResponder(id = R.id.modifypassword_btn_submit)
	private void onSubmitClicked(View view) {
		String oldPassword = mOldView.getText().toString();
		final String newPassword = mNewView.getText().toString();
		// Neither field is trimmed, so spaces count as part of a password.
		if (oldPassword.length() == 0 || newPassword.length() == 0) {
			showToast(R.string.account_fill_all);
			return;
		}
		if (!newPassword.equals(mConfirmView.getText().toString())) {
			showToast(R.string.account_password_mismatch);
			return;
		}
		OperationListener listener = new UserOperation.Listener(this) {
			@Override
			public void operationExecutedSuccess(Operation operation, Operation.OperationResult result) {
				CCUser user = BloodApp.getInstance().getCCUser();
				// Keeps the stored user's password in step with the server's.
				user.Password = newPassword;
				BloodApp.getInstance().setCCUser(user);
				showToast(R.string.account_password_changed);
				finish();
			}
		};
		// Needs a signed-in user, because the name is read from BloodApp's current user.
		getScheduler().sendBlockOperation(this, new UserOperation(UserOperation.MODIFY_PASSWORD, listener,
				"username", BloodApp.getInstance().getCCUser().Username, "password", oldPassword,
				"new_password", newPassword), getString(R.string.account_saving));
	}
}
