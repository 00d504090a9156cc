/*
 * Shows a single-choice list of languages with the saved one checked. Picking one saves its code
 * and calls applyLanguage, which builds a Locale from the preference and updates the configuration
 * of the application's resources.
 */
package com.norvelor.PersonCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * Chooses the app's language: the preference "lang" ("" follows the system), put on the app's
 * resources at once; screens shown afterwards use it.
 */
public class LangChgDialogFragment extends DialogFragment {

	/** The language of each item of R.array.uc_language_names. */
	private static final String[] LANGS = { "", "en", "zh" };

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A saved value that isn't in LANGS gives -1, so no item is checked.
		int checked = Arrays.asList(LANGS).indexOf(PreferenceUtils.get(getActivity(), "lang", ""));
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.uc_language)
				.setSingleChoiceItems(R.array.uc_language_names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes LANGS, so the order of LANGS must match the names array.
						PreferenceUtils.set(getActivity(), "lang", LANGS[which]);
						applyLanguage(getActivity());
						dismiss();
					}
				})
				.create();
	}

	/** Puts the saved language on the app's resources (also to be called when the app starts). */
	@SuppressWarnings("deprecation")
	public static void applyLanguage(Context context) {
		String lang = PreferenceUtils.get(context, "lang", "");
		// An empty preference takes the system configuration's locale, not the app's, so an
		// earlier choice is undone.
		Locale locale = lang.length() == 0 ? Resources.getSystem().getConfiguration().locale : new Locale(lang);
		Locale.setDefault(locale);
		Resources res = context.getApplicationContext().getResources();
		// Changes a copy of the current configuration, so its other settings stay as they are.
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
