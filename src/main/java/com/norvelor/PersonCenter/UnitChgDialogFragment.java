/*
 * Shows a two-item list with the current unit checked and saves the chosen unit to the preference.
 * No stored values are converted here.
 */
package com.norvelor.PersonCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;

/**
 * Chooses metric (cm, kg) or US (in, lb) units: the preference "unit", "metric" or "us", that
 * BloodApp.isUSUnit() reads.
 */
public class UnitChgDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int checked = BloodApp.getInstance().isUSUnit() ? 1 : 0;
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.uc_unit)
				.setSingleChoiceItems(R.array.uc_unit_names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 1 is US and item 0 is metric, matching the checked index above.
						PreferenceUtils.set(getActivity(), "unit", which == 1 ? "us" : "metric");
						dismiss();
					}
				})
				.create();
	}
}
