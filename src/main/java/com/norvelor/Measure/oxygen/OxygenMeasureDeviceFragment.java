/*
 * Builds its view from MonitorView.oximeter. For each reading its listener delivers, it stores
 * values[0] as "oxygen" tagged "type:device;", shows a toast and opens OxygenResultActivity.
 */
package com.norvelor.Measure.oxygen;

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
 * The DEVICE tab: takes a reading from a pulse oximeter, stores it and shows the result screen.
 */
public class OxygenMeasureDeviceFragment extends CCCheckFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return MonitorView.oximeter(getActivity(), new MonitorView.ReadingListener() {
			@Override
			public void onReading(int[] values) {
				// Only the first entry of the reading is used; any further values are ignored.
				HealthDataManager.writeDataWithExtra(getActivity(), "oxygen", "" + values[0], "type:device;");
				Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getActivity(), OxygenResultActivity.class);
				// The reading goes out under the extra key "rate", which is the key
				// OxygenResultActivity is given here.
				intent.putExtra("rate", values[0]);
				startActivity(intent);
			}
		});
	}
}
