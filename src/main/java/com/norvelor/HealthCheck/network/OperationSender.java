/*
 * Runs each operation's execute on a shared cached thread pool, then posts the outcome through a
 * main-looper handler, so callbacks run on the UI thread. The blocking variant shows a
 * non-cancelable progress dialog first and closes it before the callback.
 */
package com.norvelor.HealthCheck.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs operations on a worker thread and reports to their callbacks on the UI thread.
 */
public class OperationSender {
	/**
	 * Static, so all senders share the same threads.
	 */
	private static final ExecutorService sWorkers = Executors.newCachedThreadPool();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public OperationSender(Context context) {
	}

	public void sendOperation(Operation operation) {
		run(operation, null);
	}

	/** Shows msg in a progress dialog until the operation is done. */
	public void sendBlockOperation(final Activity activity, final Operation operation, final String msg) {
		// Posting to the main thread lets the dialog be created there even when called from
		// another thread; the work starts only after the dialog is shown.
		mHandler.post(new Runnable() {
			public void run() {
				ProgressDialog dialog = new ProgressDialog(activity);
				dialog.setMessage(msg);
				dialog.setCancelable(false);
				dialog.show();
				OperationSender.this.run(operation, dialog);
			}
		});
	}

	private void run(final Operation operation, final ProgressDialog dialog) {
		sWorkers.execute(new Runnable() {
			public void run() {
				Operation.OperationResult result = null;
				Exception error = null;
				try {
					result = operation.execute();
				} catch (Exception e) {
					error = e;
				}
				final Operation.OperationResult r = result;
				final Exception e = error;
				mHandler.post(new Runnable() {
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							// Closed before the callback runs, so the callback may show its own
							// UI.
							dialog.dismiss();
						}
						Operation.Callback cb = operation.getCallback();
						if (e == null) {
							cb.operationExecutedSuccess(operation, r);
						} else {
							cb.operationExecutedFailed(operation, e);
						}
					}
				});
			}
		});
	}
}
