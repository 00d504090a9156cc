/*
 * A UserOperation for user/name that posts the credentials with the new nickname.
 */
package com.norvelor.PersonCenter.api.operation;

import com.norvelor.HealthCheck.network.Operation;

/**
 * Sets the user's nickname on the server.
 */
public class UpdateNameOperation extends UserOperation {

	public UpdateNameOperation(String username, String password, String name, Operation.Callback callback) {
		super("user/name", callback, "username", username, "password", password, "nickname", name);
	}
}
