/*
 * A UserOperation for user/photo that posts the credentials and the photo's file name as form
 * fields.
 */
package com.norvelor.PersonCenter.api.operation;

import com.norvelor.HealthCheck.network.Operation;

/**
 * Sets the user's photo on the server.
 */
public class UpdatePhotoOperation extends UserOperation {

	public UpdatePhotoOperation(String username, String password, String photoFileName, Operation.Callback callback) {
		super("user/photo", callback, "username", username, "password", password, "photo", photoFileName);
	}
}
