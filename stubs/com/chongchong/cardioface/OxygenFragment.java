// Stand-in for the camera measurement library's com.chongchong.cardioface.OxygenFragment (the maker's own, not served).
package com.chongchong.cardioface;

import android.content.Intent;
import android.widget.EditText;

/** Oxygen measurement: reports (0, oxygen, "oxygen"). */
public class OxygenFragment extends FormFragment {

	private EditText mOxygen;

	public void setMbShowResult(boolean showResult) {
		mbShowResult = showResult;
	}

	@Override
	protected void addFields() {
		mOxygen = addField("Oxygen (%)", "98", false);
	}

	@Override
	protected void measure() {
		int oxygen = intOf(mOxygen);
		mCb.syncResult(0, oxygen, oxygen + "");
		if (mbShowResult) {
			Intent intent = resultIntent("com.norvelor.Measure.oxygen.OxygenResultActivity");
			intent.putExtra("rate", oxygen);
			startActivity(intent);
		}
	}
}
