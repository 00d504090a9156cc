/*
 * Leaves measuring to the WidgetHeartrateFaceFragment in the layout and reacts only to its
 * three-argument syncResult. The first number is stored as "heartRate" tagged "type:mobile;", a
 * toast confirms it and the activity finishes; the score and the string are ignored.
 */
package com.norvelor.Measure.heartrate;

import android.os.Bundle;
import android.widget.Toast;

import com.chongchong.cardioface.ResultCallback;
import com.chongchong.cardioface.WidgetHeartrateFaceFragment;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * Measures the heart rate with the camera, stores it and closes.
 */
@ContentView(id = R.layout.activity_direct_measure_heartrate)
public class HeartRateDirectMeasureActivity extends CCSupportNetworkActivity {

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.cc_measure_heartrate_title));

		// The cast holds only while the layout's R.id.fragment element is a
		// WidgetHeartrateFaceFragment.
		WidgetHeartrateFaceFragment fragment = (WidgetHeartrateFaceFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		fragment.setCb(new ResultCallback() {
			@Override
			public void syncResult(int heartRate, int score, String s) {
				HealthDataManager.writeDataWithExtra(HeartRateDirectMeasureActivity.this, "heartRate", heartRate + "", "type:mobile;");
				Toast.makeText(HeartRateDirectMeasureActivity.this, getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void syncResult(int a, int b, int c, int d, String s) {
			}

			@Override
			public void addScore(int score) {
			}
		});
		// Asks the fragment not to open its own result screen, which leaves the toast and finish()
		// above as the only response.
		fragment.setMbShowResult(false);
	}
}
