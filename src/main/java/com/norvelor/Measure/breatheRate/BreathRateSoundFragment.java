/*
 * Works in three stages. The start button checks the microphone permission, then a background
 * thread records the sound, reduces it to a loudness series and counts the breaths in it. A post
 * to the main-thread handler then passes the rate to onRate, which updates the views and stores
 * it. The button stays disabled from the start of a recording until onRate runs.
 */
package com.norvelor.Measure.breatheRate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * Breath rate by microphone: records SECONDS of sound, takes its loudness per tenth of a second,
 * counts the breaths in it (countBreaths) and gives them per minute, stored as "breathRate". With a
 * callback it reports the rate; with setMbShowResult(true) (the default) it opens
 * BreathRateResultActivity.
 */
@ContentView(id = R.layout.fragment_breathrate_sound)
public class BreathRateSoundFragment extends CCCheckFragment {

	static final int SECONDS = 30;
	static final int SAMPLE_RATE = 8000;
	/** Samples per loudness window (0.1 s). */
	static final int WINDOW = SAMPLE_RATE / 10;
	/** The least difference between the quietest and loudest window that counts as breathing. */
	static final double MIN_SWING = 100;

	private boolean mbShowResult = true;
	private Button mStartBtn;
	private TextView mInfo;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void setMbShowResult(boolean showResult) {
		mbShowResult = showResult;
	}

	@Override
	protected void initView(View view) {
		mInfo = (TextView) findViewById(R.id.breath_sound_info);
		mStartBtn = (Button) findViewById(R.id.breath_sound_start);
		mStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					// Without the permission, the request is made and this tap does nothing more;
					// the user has to tap again once the permission is granted.
					getActivity().requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
					return;
				}
				mStartBtn.setEnabled(false);
				mInfo.setText(getResources().getString(R.string.cc_measure_breathrate_sound_listening));
				new Thread() {
					@Override
					public void run() {
						// The 300 windows (30 s at ten per second) are counted and scaled to a
						// minute: 9 breaths give 9 * 60 / 30 = 18, so with SECONDS at 30 the rate
						// is always even.
						final int rate = countBreaths(recordLoudness()) * 60 / SECONDS;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onRate(rate);
							}
						});
					}
				}.start();
			}
		});
	}

	/** The loudness (root mean square) of each 0.1 s window of SECONDS of microphone sound. */
	private double[] recordLoudness() {
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, WINDOW * 2));
		double[] loudness = new double[SECONDS * 10];
		short[] buffer = new short[WINDOW];
		recorder.startRecording();
		for (int w = 0; w < loudness.length; w++) {
			int n = recorder.read(buffer, 0, WINDOW);
			double sum = 0;
			for (int i = 0; i < n; i++) {
				// Each square is at most 32768 * 32768 = 2^30, which still fits in an int before
				// it is added to the double sum.
				sum += buffer[i] * buffer[i];
			}
			// A read that returns no samples or an error code leaves that window at 0.
			loudness[w] = n > 0 ? Math.sqrt(sum / n) : 0;
		}
		recorder.stop();
		recorder.release();
		return loudness;
	}

	/**
	 * Breaths in a loudness series: a breath (the breath out, loud at the microphone) starts when the
	 * loudness rises above the middle between the quietest and loudest window, and the next one can
	 * start only after it has fallen below the lower quarter. Silence or steady noise (a swing under
	 * MIN_SWING) counts none.
	 */
	static int countBreaths(double[] loudness) {
		double min = Double.MAX_VALUE, max = 0;
		for (double v : loudness) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		if (max - min < MIN_SWING) {
			return 0;
		}
		// With min 50 and max 450, high is 250 and low is 150. The series 50, 300, 200, 100, 300
		// then counts two breaths: 200 does not drop below 150, and the second 300 counts only
		// because 100 did.
		double high = min + (max - min) / 2;
		double low = min + (max - min) / 4;
		int count = 0;
		boolean loud = false;
		for (double v : loudness) {
			if (!loud && v > high) {
				loud = true;
				count++;
			} else if (loud && v < low) {
				loud = false;
			}
		}
		return count;
	}

	private void onRate(int rate) {
		// The thread may finish after the fragment has left its activity; the result is then
		// dropped.
		if (getActivity() == null) {
			return;
		}
		mStartBtn.setEnabled(true);
		// A count of zero stores nothing and only shows the none text.
		if (rate == 0) {
			mInfo.setText(getResources().getString(R.string.cc_measure_breathrate_sound_none));
			return;
		}
		mInfo.setText(rate + "");
		HealthDataManager.writeDataWithExtra(getActivity(), "breathRate", rate + "", "type:mobile;");
		Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
		if (mbShowResult) {
			Intent intent = new Intent(getActivity(), BreathRateResultActivity.class);
			intent.putExtra("rate", rate);
			startActivity(intent);
		}
	}
}
