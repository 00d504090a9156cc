/*
 * Shows a fixed explanation layout, titled with the same string as the checks' navigation button.
 */
package com.norvelor.Measure.vision;

import android.os.Bundle;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;

/**
 * Static explanation page of the vision checks, opened from their navigation button.
 */
public class VisionBasedActivity extends CCSupportNetworkActivity {
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setContentView(R.layout.activity_vision_based);
		setTitle(getResources().getString(R.string.cc_cardio_base_shuoming));
	}
}
