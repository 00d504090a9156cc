/*
 * Picks a whole number from a sliding Gallery of numbers, with a unit label on its right. The
 * adapter makes one item per value from mMin to mMax, so a position plus mMin is the value.
 * setValueRange updates the adapter before selecting; setCurrentValue clamps. The listener turns
 * positions back into values.
 */
package com.norvelor.Common.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks a whole number in a range by sliding a row of numbers, with a unit after it. The range
 * is 0..120 until setValueRange.
 */
@SuppressWarnings("deprecation")
public class ValueGallery extends LinearLayout {

	public interface ValueChangedListener {
		void onValueChanged(int value);

		void onNothingSelected();
	}

	private final Gallery mGallery;
	private final TextView mUnitView;
	private final BaseAdapter mAdapter;
	/**
	 * Both ends are included: 0..120 is 121 items.
	 */
	private int mMin = 0;
	private int mMax = 120;

	public ValueGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mMax - mMin + 1;
			}

			@Override
			public Object getItem(int position) {
				// Position 0 is mMin, so position 5 in a range starting at 30 is 35.
				return mMin + position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) convertView;
				// Reused views keep their size and padding; only the text is set again.
				if (view == null) {
					view = new TextView(getContext());
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					view.setPadding(24, 8, 24, 8);
				}
				view.setText(String.valueOf(mMin + position));
				return view;
			}
		};
		mGallery = new Gallery(context);
		mGallery.setAdapter(mAdapter);
		// Weight 1 gives the gallery the width the unit label leaves.
		addView(mGallery, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mUnitView = new TextView(context);
		mUnitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		addView(mUnitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setUnitText(String unit) {
		mUnitView.setText(unit);
	}

	public void setValueRange(int min, int max, int initial) {
		mMin = min;
		mMax = max;
		// The gallery learns the new count before the selection, so the new positions are valid.
		mAdapter.notifyDataSetChanged();
		setCurrentValue(initial);
	}

	/** Selects the value, kept inside the range; the listener hears it as a user's choice. */
	public void setCurrentValue(int value) {
		// Range 30..200 with value 250: clamped to 200, position 170.
		mGallery.setSelection(Math.max(mMin, Math.min(mMax, value)) - mMin);
	}

	/**
	 * Replaces any earlier listener.
	 */
	public void setOnValueChangedListener(final ValueChangedListener listener) {
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Adds mMin back, so the listener gets values, not positions.
				listener.onValueChanged(mMin + position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected();
			}
		});
	}
}
