/*
 * Supplies no layout of its own: onCreateView returns the view that MonitorView.bloodPressure
 * builds. Every reading its listener passes in is written to HealthDataManager, confirmed with a
 * toast and handed on to BloodPressureResultActivity.
 */
package com.norvelor.Measure.bloodpressure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.standin.monitor.MonitorView;

/**
 * The DEVICE tab: takes a reading from a blood-pressure monitor, stores it as "high/low" and shows
 * the result screen.
 */
public class BloodPressureDeviceMeasureFragment extends CCCheckFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return MonitorView.bloodPressure(getActivity(), new MonitorView.ReadingListener() {
			@Override
			public void onReading(int[] values) {
				// values[0] is read as high and values[1] as low, so the listener must give at
				// least two entries; a reading of 120 and 80 is stored as "120/80", tagged
				// "type:device;".
				HealthDataManager.writeDataWithExtra(getActivity(), "bloodPressure", values[0] + "/" + values[1], "type:device;");
				Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getActivity(), BloodPressureResultActivity.class);
				intent.putExtra("high", values[0]);
				intent.putExtra("low", values[1]);
				startActivity(intent);
			}
		});
	}
}
