// Stand-in for the camera measurement library's com.chongchong.cardioface.BloodPressureFragment (the maker's own, not served).
package com.chongchong.cardioface;

import android.content.Intent;
import android.widget.EditText;

/** Blood pressure measurement: reports (high, low, "high/low"). */
public class BloodPressureFragment extends FormFragment {

	private EditText mHigh, mLow;

	public void setShowResult(boolean showResult) {
		mbShowResult = showResult;
	}

	/** A form has no inner step to go back from, so back is never consumed here. */
	public boolean onBackPressedFragment() {
		return false;
	}

	@Override
	protected void addFields() {
		mHigh = addField("High blood pressure (mmHg)", "120", false);
		mLow = addField("Low blood pressure (mmHg)", "80", false);
	}

	@Override
	protected void measure() {
		int high = intOf(mHigh);
		int low = intOf(mLow);
		mCb.syncResult(high, low, high + "/" + low);
		if (mbShowResult) {
			Intent intent = resultIntent("com.norvelor.Measure.bloodpressure.BloodPressureResultActivity");
			intent.putExtra("high", high);
			intent.putExtra("low", low);
			startActivity(intent);
		}
	}
}
