/*
 * Runs the sweep as a chain on the main-thread handler. play starts a tone and posts mNext, which
 * plays the next index after STEP_MS, until either the button or the end of FREQS calls end. mStep
 * and mLow hold the whole sweep state, and they decide which of the button's three roles (start,
 * heard, gone) a tap takes. stopTone cancels the pending step and frees the current track, and
 * every path that starts or stops a tone goes through it first.
 */
package com.norvelor.Measure.listening;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * The hearing test: tones from low to high frequency, each for STEP_MS. The user taps once when
 * the tone is first heard (the low end) and again when it is no longer heard (the high end is the
 * tone before); a sweep that ends unmarked ends at its last tone, or at 0~0 when nothing was heard.
 * The range is stored as "listen" = "low~high". With a callback it reports (low, high, "low~high");
 * with setMbShowResult(true) it opens ListenMeasureResultActivity.
 */
@ContentView(id = R.layout.fragment_listen_measure)
public class ListenMeasureFragment extends CCCheckFragment {

	static final int[] FREQS = { 20, 50, 100, 250, 500, 1000, 2000, 4000, 8000, 10000, 12000, 14000, 15000, 16000,
			17000, 18000, 19000, 20000 };
	static final int STEP_MS = 1500;
	static final int SAMPLE_RATE = 44100;

	private ResultCallback mCb;
	private boolean mbShowResult = false;
	private TextView mFreqTxt;
	private Button mBtn;
	private AudioTrack mTrack;
	/** Index of the tone playing, -1 when no sweep runs. */
	private int mStep = -1;
	/** Index of the first tone heard, -1 until marked. */
	private int mLow = -1;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mNext = new Runnable() {
		@Override
		public void run() {
			play(mStep + 1);
		}
	};

	public void setCb(ResultCallback cb) {
		mCb = cb;
	}

	public void setMbShowResult(boolean showResult) {
		mbShowResult = showResult;
	}

	@Override
	protected void initView(View view) {
		mFreqTxt = (TextView) findViewById(R.id.listen_freq);
		mBtn = (Button) findViewById(R.id.listen_btn);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mStep < 0) {
					mLow = -1;
					mBtn.setText(getResources().getString(R.string.cc_measure_listen_heard));
					play(0);
				} else if (mLow < 0) {
					mLow = mStep;
					mBtn.setText(getResources().getString(R.string.cc_measure_listen_gone));
				} else {
					// The high end is the tone before the one playing. With low marked at index 5
					// (1000 Hz), a tap during index 9 (10000 Hz) gives 1000~8000; a tap on the
					// same tone that was marked gives 1000~1000.
					end(FREQS[mLow], FREQS[Math.max(mLow, mStep - 1)]);
				}
			}
		});
	}

	private void play(int step) {
		stopTone();
		// Reached after the last tone's timer fires, when step is 18.
		if (step == FREQS.length) {
			if (mLow < 0) {
				end(0, 0);
			} else {
				end(FREQS[mLow], FREQS[FREQS.length - 1]);
			}
			return;
		}
		mStep = step;
		mFreqTxt.setText(FREQS[step] + " Hz");
		// 44100 * 1500 / 1000 = 66150 samples, two bytes each; every frequency stays below 22050
		// Hz, half the sample rate.
		int samples = SAMPLE_RATE * STEP_MS / 1000;
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			// The amplitude is half of full scale, about ±16383, and the low byte goes first in
			// the buffer.
			short s = (short) (Math.sin(2 * Math.PI * FREQS[step] * i / SAMPLE_RATE) * Short.MAX_VALUE / 2);
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
		mTrack.write(pcm, 0, pcm.length);
		mTrack.play();
		// The timer, not the end of playback, advances the sweep.
		mHandler.postDelayed(mNext, STEP_MS);
	}

	private void stopTone() {
		mHandler.removeCallbacks(mNext);
		if (mTrack != null) {
			mTrack.release();
			mTrack = null;
		}
	}

	private void end(int low, int high) {
		stopTone();
		// Setting mStep back to -1 makes the next tap start a new sweep, which clears mLow.
		mStep = -1;
		mBtn.setText(getResources().getString(R.string.cc_measure_listen_start));
		mFreqTxt.setText(low + "~" + high + " Hz");
		HealthDataManager.writeDataWithExtra(getActivity(), "listen", low + "~" + high, "type:mobile;");
		if (mCb != null) {
			mCb.syncResult(low, high, low + "~" + high);
		}
		if (mbShowResult) {
			Intent intent = new Intent(getActivity(), ListenMeasureResultActivity.class);
			intent.putExtra("valueStart", low);
			intent.putExtra("valueEnd", high);
			startActivity(intent);
		}
	}

	/** Leaving the screen stops the sweep; it starts over from the button. */
	@Override
	public void onPause() {
		super.onPause();
		stopTone();
		// A stopped sweep stores nothing; the button text reverts only if a sweep was running.
		if (mStep >= 0) {
			mStep = -1;
			mBtn.setText(getResources().getString(R.string.cc_measure_listen_start));
		}
	}
}
