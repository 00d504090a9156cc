// Stand-in helper for the camera measurement library (the maker's own, not served): the form that takes the place of the camera measurement.
package com.chongchong.cardioface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The camera measurement is a device: in its place the fragment shows a number field for each
 * reading it would measure (a typical value as hint) and a "Measure" button that reports the typed
 * values once every field holds a number.
 */
abstract class FormFragment extends Fragment {

	private LinearLayout mForm;
	private final ArrayList<EditText> mFields = new ArrayList<EditText>();
	protected ResultCallback mCb;
	protected boolean mbShowResult;

	public void setCb(ResultCallback cb) {
		mCb = cb;
	}

	/** Adds the fields with addField. */
	protected abstract void addFields();

	/** Reports the field values to the host's callbacks and, if asked to, opens the result screen. */
	protected abstract void measure();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mForm = new LinearLayout(getActivity());
		mForm.setOrientation(LinearLayout.VERTICAL);
		mForm.setPadding(24, 24, 24, 24);
		addFields();
		Button button = new Button(getActivity());
		button.setText("Measure");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (EditText edit : mFields) {
					if (seriesOf(edit).isEmpty()) {
						return;
					}
				}
				measure();
			}
		});
		mForm.addView(button);
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(mForm);
		return scroll;
	}

	/** A labelled number field with a hint; a series field also takes commas and spaces. */
	protected EditText addField(String label, String hint, boolean series) {
		TextView text = new TextView(getActivity());
		text.setText(label);
		mForm.addView(text);
		EditText edit = new EditText(getActivity());
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (series) {
			edit.setKeyListener(DigitsKeyListener.getInstance("0123456789, "));
		}
		edit.setHint(hint);
		mForm.addView(edit);
		mFields.add(edit);
		return edit;
	}

	/** The field's number, 0 when it holds none. */
	protected static int intOf(EditText edit) {
		try {
			return Integer.parseInt(edit.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The numbers of a series field; their toString() is the "[a, b, ...]" form. */
	protected static ArrayList<Integer> seriesOf(EditText edit) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String s : edit.getText().toString().split("[^0-9]+")) {
			if (s.length() > 0) {
				list.add(Integer.parseInt(s));
			}
		}
		return list;
	}

	/** An intent for the app's result screen, named by class. */
	protected Intent resultIntent(String className) {
		Intent intent = new Intent();
		intent.setClassName(getActivity(), className);
		return intent;
	}
}
