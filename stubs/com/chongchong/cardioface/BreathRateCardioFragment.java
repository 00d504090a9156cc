// Stand-in for the camera measurement library's com.chongchong.cardioface.BreathRateCardioFragment (the maker's own, not served).
package com.chongchong.cardioface;

import android.content.Intent;
import android.widget.EditText;

/** Breath rate measurement: reports (rate, 0, "rate"). */
public class BreathRateCardioFragment extends FormFragment {

	private EditText mRate;

	public void setMbShowResult(boolean showResult) {
		mbShowResult = showResult;
	}

	@Override
	protected void addFields() {
		mRate = addField("Breath rate (per minute)", "16", false);
	}

	@Override
	protected void measure() {
		int rate = intOf(mRate);
		mCb.syncResult(rate, 0, rate + "");
		if (mbShowResult) {
			Intent intent = resultIntent("com.norvelor.Measure.breatheRate.BreathRateResultActivity");
			intent.putExtra("rate", rate);
			startActivity(intent);
		}
	}
}
