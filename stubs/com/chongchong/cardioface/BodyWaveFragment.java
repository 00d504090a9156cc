// Stand-in for the camera measurement library's com.chongchong.cardioface.BodyWaveFragment (the maker's own, not served).
package com.chongchong.cardioface;

import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;

/** Fast measurement: blood pressure, heart rate, oxygen, the pulse wave and the heart-rate series. */
public class BodyWaveFragment extends FormFragment {

	private EmoCallback mEmoCb;
	private EditText mHigh, mLow, mHr, mOxygen, mWave, mHrSeries;

	public void setShowResult(boolean showResult) {
		mbShowResult = showResult;
	}

	public void setEmoCb(EmoCallback cb) {
		mEmoCb = cb;
	}

	@Override
	protected void addFields() {
		mHigh = addField("High blood pressure (mmHg)", "120", false);
		mLow = addField("Low blood pressure (mmHg)", "80", false);
		mHr = addField("Heart rate (bpm)", "72", false);
		mOxygen = addField("Oxygen (%)", "98", false);
		mWave = addField("Pulse wave", "50, 80, 120, 90, 70, 60, 55, 85, 125, 95, 72, 60", true);
		mHrSeries = addField("Heart-rate series (bpm)", "72, 75, 74, 71", true);
	}

	@Override
	protected void measure() {
		int high = intOf(mHigh);
		int low = intOf(mLow);
		int hr = intOf(mHr);
		int oxygen = intOf(mOxygen);
		ArrayList<Integer> wave = seriesOf(mWave);
		ArrayList<Integer> hrSeries = seriesOf(mHrSeries);
		mCb.syncResult(high, low, hr, oxygen, wave.toString());
		if (mEmoCb != null) {
			mEmoCb.syncResult(hrSeries.toString());
		}
		if (mbShowResult) {
			ArrayList<String> waveStrings = new ArrayList<String>();
			for (Integer v : wave) {
				waveStrings.add(v.toString());
			}
			Intent intent = resultIntent("com.norvelor.Measure.BodyWaveResultActivity");
			intent.putExtra("high", high);
			intent.putExtra("low", low);
			intent.putExtra("hr", hr);
			intent.putExtra("oxygen", oxygen);
			intent.putStringArrayListExtra("wave", waveStrings);
			intent.putIntegerArrayListExtra("emokit", hrSeries);
			startActivity(intent);
		}
	}
}
