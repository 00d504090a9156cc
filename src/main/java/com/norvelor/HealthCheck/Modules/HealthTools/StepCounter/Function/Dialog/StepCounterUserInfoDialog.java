/*
 * Collects height and weight for the calories. The fields start from the saved values when both
 * exist. The OK button validates, saves through StepCounterDataManager and then dismisses, and
 * every dismissal, by OK or otherwise, reaches the listener given to setListener.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Function.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Data.StepCounterDataManager;

/**
 * Asks the user's height (cm) and weight (kg), which the calories need. OK with a field empty
 * (or 0) only shows a toast; the listener hears of every dismissal.
 */
public class StepCounterUserInfoDialog extends DialogFragment {

	public interface UserInfoDismissListener {
		void onDismiss();
	}

	private UserInfoDismissListener mListener;

	public void setListener(UserInfoDismissListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.stepcounter_user_info_title);
		View view = inflater.inflate(R.layout.dialog_stepcounter_user_info, container, false);
		final EditText height = (EditText) view.findViewById(R.id.stepcounter_edit_height);
		final EditText weight = (EditText) view.findViewById(R.id.stepcounter_edit_weight);
		final StepCounterDataManager dm = StepCounterDataManager.sharedInstance();
		// The fields stay as the layout gives them unless both values are saved.
		if (dm.isDataSet(getActivity())) {
			height.setText(String.valueOf(dm.getHeight(getActivity())));
			weight.setText(String.valueOf(dm.getWeight(getActivity())));
		}
		view.findViewById(R.id.stepcounter_user_info_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int heightCm = number(height);
				int weightKg = number(weight);
				// The dialog stays open on a 0, so the user can correct the entry.
				if (heightCm == 0 || weightKg == 0) {
					Toast.makeText(getActivity(), R.string.stepcounter_user_info_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				dm.setUserInfo(getActivity(), heightCm, weightKg);
				// Dismissing leads to onDismiss, so the listener hears of it after the values are
				// saved.
				dismiss();
			}
		});
		return view;
	}

	private int number(EditText edit) {
		String text = edit.getText().toString();
		// Empty text counts as 0, which the OK handler rejects; any other text must parse as an
		// int.
		return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// A dialog restored after the screen turned has no listener.
		if (mListener != null) {
			mListener.onDismiss();
		}
	}
}
