package com.norvelor.Measure.lungsbreathe;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * Lung capacity as an entered number (0-9999, four digits at most): stored as "lungsBreath" and the
 * screen closes.
 */
@ContentView(id = R.layout.activity_lungs_breath)
public class LungsBreathDirectMeasureActivity extends CCSupportNetworkActivity {

	@ViewBinding(id = R.id.lungs_breath_value)
	private EditText mValue;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.cc_data_lungsbreath));
		findViewById(R.id.lungs_breath_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = mValue.getText().toString().trim();
				if (value.length() == 0) {
					showToast(getResources().getString(R.string.cc_measure_lungsbreath_input));
					return;
				}
				HealthDataManager.writeDataWithExtra(LungsBreathDirectMeasureActivity.this, "lungsBreath", Integer.parseInt(value) + "", "type:hand;");
				showToast(getResources().getString(R.string.cc_measure_check_data_had_store));
				finish();
			}
		});
	}
}
