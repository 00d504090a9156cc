/*
 * Adds to the base fragment one lazily made OperationSender, a toast helper and progress dialogs
 * kept by tag. showDialog closes any dialog under the same tag before opening a new one, and
 * dismissDialog removes and closes it.
 */
package com.norvelor.Common.BaseFragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.norvelor.HealthCheck.network.OperationSender;

import java.util.HashMap;
import java.util.Map;

/**
 * A CCCheckFragment that sends operations and shows toasts and progress dialogs by tag.
 */
public class CCCheckNetworkFragment extends CCCheckFragment {

	private OperationSender mScheduler;
	/**
	 * At most one open dialog per tag.
	 */
	private final Map<String, ProgressDialog> mDialogs = new HashMap<String, ProgressDialog>();

	public OperationSender getScheduler() {
		if (mScheduler == null) {
			// Built from the host activity on the first call, so the fragment must be attached by
			// then.
			mScheduler = new OperationSender(getActivity());
		}
		return mScheduler;
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void showDialog(String message, String tag) {
		// Closing an earlier dialog under this tag first keeps it from being left open with no way
		// to dismiss it.
		dismissDialog(tag);
		// Indeterminate and not cancelable: it stays until dismissDialog is called with this tag.
		ProgressDialog dialog = ProgressDialog.show(getActivity(), null, message, true, false);
		mDialogs.put(tag, dialog);
	}

	public void dismissDialog(String tag) {
		ProgressDialog dialog = mDialogs.remove(tag);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
