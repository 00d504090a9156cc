/*
 * Hosts the oxygen measuring fragment declared in this screen's layout and waits for it to report
 * a reading. When the three-argument result callback fires, the reading is stored as oxygen data
 * tagged as a mobile reading, a stored toast is shown and the activity closes. The fragment is
 * told not to show its own result, so the toast is the user's only confirmation.
 */
package com.norvelor.Measure.oxygen;

import android.os.Bundle;
import android.widget.Toast;

import com.chongchong.cardioface.OxygenFragment;
import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

@ContentView(id = R.layout.activity_hand_input_oxygen)
public class OxygenDirectMeasureActivity extends CCSupportNetworkActivity{

	private OxygenFragment fragment;
	/**
	 * initialization
	 */
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		
		setTitle(getResources().getString(R.string.cc_measure_oxygen_title));
		
		// The cast expects the layout's fragment slot to hold an OxygenFragment; the callback and
		// the flag below are set on that instance.
		fragment = (OxygenFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		
		// callbacks
		fragment.setCb(new ResultCallback() {
			@Override
			public void syncResult(int type, int score, int HR, int oxygen, String BMI) {
				
			}
			
			@Override
			public void syncResult(int type, int oxygen, String strOxygen) {
				// The reading is stored as the string the fragment passed, not the int argument.
				HealthDataManager.writeDataWithExtra(OxygenDirectMeasureActivity.this,"oxygen", strOxygen, "type:mobile;");
				Toast.makeText(OxygenDirectMeasureActivity.this, getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
				OxygenDirectMeasureActivity.this.finish();
			}
			
			@Override
			public void addScore(int score) {
			}
		});
		
		// the fragment does not show its own result
		fragment.setMbShowResult(false);
	}

	
		
}
