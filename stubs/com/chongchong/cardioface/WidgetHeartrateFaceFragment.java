// Stand-in for the camera measurement library's com.chongchong.cardioface.WidgetHeartrateFaceFragment (the maker's own, not served).
package com.chongchong.cardioface;

import android.content.Intent;
import android.widget.EditText;

/** Stress-resistance measurement by heart rate: reports (heart rate, score, "score"). */
public class WidgetHeartrateFaceFragment extends FormFragment {

	private EditText mHr, mScore;

	public void setMbShowResult(boolean showResult) {
		mbShowResult = showResult;
	}

	@Override
	protected void addFields() {
		mHr = addField("Heart rate (bpm)", "72", false);
		mScore = addField("Stress resistance (0-100)", "78", false);
	}

	@Override
	protected void measure() {
		int score = intOf(mScore);
		mCb.syncResult(intOf(mHr), score, score + "");
		if (mbShowResult) {
			Intent intent = resultIntent("com.norvelor.Measure.xinli.XinliKangyaResultActivity");
			intent.putExtra("value", score);
			startActivity(intent);
		}
	}
}
