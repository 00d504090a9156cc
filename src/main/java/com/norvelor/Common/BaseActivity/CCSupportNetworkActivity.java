/*
 * Adds to the base activity one lazily made OperationSender and message helpers. Toasts and the
 * progress dialog are posted to the UI thread, so callbacks on any thread may call them. The one
 * progress dialog is made on first use and reused, and closes only through dismissProgressDialog.
 */
package com.norvelor.Common.BaseActivity;

import android.app.ProgressDialog;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.norvelor.HealthCheck.network.OperationSender;

/**
 * A CCSupportActivity that sends operations and shows toasts, dialogs and a progress dialog;
 * the progress dialog may be shown and dismissed from any thread.
 */
public class CCSupportNetworkActivity extends CCSupportActivity {

	private OperationSender mScheduler;
	private ProgressDialog mProgressDialog;

	public OperationSender getScheduler() {
		// Made on the first call and kept for the activity's life.
		if (mScheduler == null) {
			mScheduler = new OperationSender(this);
		}
		return mScheduler;
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(final String text) {
		// Posted to the UI thread, since toasts must be shown from it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CCSupportNetworkActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showDialog(DialogFragment dialog, String tag) {
		dialog.show(getSupportFragmentManager(), tag);
	}

	public void showProgressDialog(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One dialog is made and reused; showing it again only changes its message.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(CCSupportNetworkActivity.this);
					// Not cancelable, so the back key cannot close it; only dismissProgressDialog
					// does.
					mProgressDialog.setCancelable(false);
				}
				mProgressDialog.setMessage(message);
				mProgressDialog.show();
			}
		});
	}

	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismissing before any show does nothing.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		});
	}
}
