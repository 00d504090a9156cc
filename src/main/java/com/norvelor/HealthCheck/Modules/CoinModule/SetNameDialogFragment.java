/*
 * Collects a new name in a full-width dialog with no title and checks it on save before passing it
 * to the subclass's onSubmit. Each character must pass CharValidator's isCNChar, isENChar or
 * isNumChar. The weighted length counts isCNChar characters as 2 and all others as 1, with a limit
 * of 12.
 */
package com.norvelor.HealthCheck.Modules.CoinModule;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvelor.Common.Utility.CharValidator;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Utils.ViewBinder;

public abstract class SetNameDialogFragment extends DialogFragment {

	@ViewBinding(id = R.id.modifyname_et)
	private EditText editText;
	@ViewBinding(id = R.id.modifyname_btn_save)
	private Button saveBtn;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.cyDialogTheme);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The window layout gives the dialog the full screen width, while its height wraps the
		// content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		final View layout = inflater.inflate(R.layout.dialog_mytask_set_name,
				container);

		// The fields must be bound before saveBtn is used below. The listener reads editText only
		// when it is clicked.
		ViewBinder.bindView(layout, this);

		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = editText.getText().toString();
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(getActivity(), R.string.dialog_set_name_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				char[] chars = name.toCharArray();
				int weightedLength = 0;
				// One disallowed character rejects the whole name. For example, three isCNChar
				// characters plus six letters weigh 3*2+6 = 12 and pass, while one more letter
				// makes 13 and is rejected.
				for(char c : chars) {
					if (!CharValidator.isCNChar(c) && !CharValidator.isENChar(c) && !CharValidator.isNumChar(c)) {
						Toast.makeText(getActivity(), R.string.dialog_set_name_char_type_error, Toast.LENGTH_SHORT)
								.show();
						return;
					}

					if (CharValidator.isCNChar(c)) {
						weightedLength += 2;
					} else {
						weightedLength += 1;
					}
				}

				if (weightedLength > 12) {
					Toast.makeText(getActivity(), R.string.dialog_set_name_too_long, Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// The dialog is dismissed before onSubmit runs, and the name is read again from
				// the field instead of reusing the checked string.
				dismiss();
				onSubmit( editText.getText().toString());
			}
		});

		return layout;
	}

	/**
	 * Called only with a non-empty name that passed both the character check and the length check.
	 */
	protected abstract void onSubmit(String name);
}
