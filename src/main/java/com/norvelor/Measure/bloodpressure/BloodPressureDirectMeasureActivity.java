/*
 * Leaves all measuring to the BloodPressureFragment placed in the layout and only reacts to its
 * result. The three-argument syncResult stores the pair, shows a toast and finishes the activity,
 * so the user goes back to the screen that opened it with no result screen in between.
 */
package com.norvelor.Measure.bloodpressure;

import android.os.Bundle;
import android.widget.Toast;

import com.chongchong.cardioface.BloodPressureFragment;
import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * Measures blood pressure with the camera, stores it as "high/low" and closes.
 */
@ContentView(id = R.layout.activity_direct_measure_bloodpressure)
public class BloodPressureDirectMeasureActivity extends CCSupportNetworkActivity {

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.cc_measure_bloodpress_title));

		// The cast holds only while the layout's R.id.fragment element is a BloodPressureFragment.
		BloodPressureFragment fragment = (BloodPressureFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		fragment.setCb(new ResultCallback() {
			@Override
			public void syncResult(int high, int low, String s) {
				HealthDataManager.writeDataWithExtra(BloodPressureDirectMeasureActivity.this, "bloodPressure", high + "/" + low, "type:mobile;");
				Toast.makeText(BloodPressureDirectMeasureActivity.this, getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
				finish();
			}

			// The five-value result and addScore are not used on this screen.
			@Override
			public void syncResult(int a, int b, int c, int d, String s) {
			}

			@Override
			public void addScore(int score) {
			}
		});
		// Asks the fragment not to show its own result, which leaves the toast and finish() above
		// as this screen's only response.
		fragment.setShowResult(false);
	}
}
