/*
 * Base for callbacks that only need to handle success; the failure path shows a toast and ignores
 * the exception.
 */
package com.norvelor.HealthCheck.network;

import android.content.Context;
import android.widget.Toast;

import com.norvelor.FreeHeartRate.R;

/**
 * Callback whose failure handler, unless overridden, toasts the default network error.
 */
public abstract class OperationListener implements Operation.Callback {
	protected final Context mContext;

	public OperationListener(Context context) {
		// Used to show the toast, which runs on the UI thread.
		mContext = context;
	}

	@Override
	public void operationExecutedFailed(Operation operation, Exception e) {
		Toast.makeText(mContext, R.string.default_network_error, Toast.LENGTH_SHORT).show();
	}
}
