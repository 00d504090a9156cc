/*
 * Shows a static screen with its own layout and title; BodyWaveActivity opens it from its
 * navigation button.
 */
package com.norvelor.Measure;

import android.os.Bundle;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;

public class HeartRateBasedActivity extends CCSupportNetworkActivity {
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setContentView(R.layout.activity_heart_rate_based);
		setTitle(getResources().getString(R.string.cc_cardio_base_yuanli_guangdian));
	}
}
