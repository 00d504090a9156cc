/*
 * Builds a UserOperation for the path user/detail whose form carries the credentials along with
 * age and sex.
 */
package com.norvelor.PersonCenter.api.operation;

import com.norvelor.HealthCheck.network.Operation;

/**
 * Sets the user's age and sex ("male" or "female") on the server.
 */
public class UpdateDetailInfoOperation extends UserOperation {

	public UpdateDetailInfoOperation(String username, String password, String age, String sex,
			Operation.Callback callback) {
		super("user/detail", callback, "username", username, "password", password, "age", age,
				"sex", sex);
	}
}
