/*
 * When buttonEnter is tapped, checks the two typed fields, stores the pair and passes the same
 * numbers to BloodPressureResultActivity as int extras.
 */
package com.norvelor.Measure.bloodpressure;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * The HAND tab: the user types the high and low pressure; both are needed. The pair is stored as
 * "high/low" and the result screen opens.
 */
@ContentView(id = R.layout.fragment_bloodpressure_hand)
public class BloodPressureHandMeasureFragment extends CCCheckFragment {

	private EditText mHigh;
	private EditText mLow;

	@Override
	protected void initView(View view) {
		mHigh = (EditText) findViewById(R.id.bp_hand_high);
		mLow = (EditText) findViewById(R.id.bp_hand_low);
		findViewById(R.id.buttonEnter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String high = mHigh.getText().toString().trim();
				String low = mLow.getText().toString().trim();
				// The text is trimmed first, so a field holding only spaces counts as empty;
				// nothing else about its content is checked here.
				if (high.length() == 0 || low.length() == 0) {
					Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_bloodpress_hand_need_both), Toast.LENGTH_SHORT).show();
					return;
				}
				// The text is stored as typed: "120" and "80" give "120/80".
				HealthDataManager.writeDataWithExtra(getActivity(), "bloodPressure", high + "/" + low, "type:hand;");
				Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getActivity(), BloodPressureResultActivity.class);
				// Integer.parseInt needs the fields to hold plain digits; the extras carry ints
				// while the stored value stays text.
				intent.putExtra("high", Integer.parseInt(high));
				intent.putExtra("low", Integer.parseInt(low));
				startActivity(intent);
			}
		});
	}
}
